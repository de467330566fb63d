// Stand-in: androidx.recyclerview.widget.DiffUtil under the obfuscated name the code uses; hands on to DiffUtil.
package androidx.recyclerview.widget;

public final class h_2 {
    private h_2() {
    }

    /** calculateDiff */
    public static DiffResult b(b_2 callback) {
        return new DiffResult(DiffUtil.calculateDiff(callback));
    }

    /** DiffUtil.Callback; its letters follow the Callback's methods in alphabetical order. */
    public abstract static class b_2 extends DiffUtil.Callback {
        /** areContentsTheSame */
        public abstract boolean a(int oldItemPosition, int newItemPosition);

        /** areItemsTheSame */
        public abstract boolean b(int oldItemPosition, int newItemPosition);

        /** getNewListSize */
        public abstract int d();

        /** getOldListSize */
        public abstract int e();

        @Override
        public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return a(oldItemPosition, newItemPosition);
        }

        @Override
        public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return b(oldItemPosition, newItemPosition);
        }

        @Override
        public final int getNewListSize() {
            return d();
        }

        @Override
        public final int getOldListSize() {
            return e();
        }
    }

    /** DiffUtil.DiffResult (the code never names this type). */
    public static final class DiffResult {
        private final DiffUtil.DiffResult result;

        DiffResult(DiffUtil.DiffResult result) {
            this.result = result;
        }

        /** dispatchUpdatesTo */
        public void d(RecyclerView.Adapter adapter) {
            result.dispatchUpdatesTo(adapter);
        }
    }
}
