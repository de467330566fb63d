/*
 * A paged news list. The fragment is injected in onAttach, builds a NewsListViewModel through a
 * factory that supplies a SavedStateHandle, and binds the model's three LiveData values to the
 * RecyclerView, the error view and the progress view. The refresh and retry buttons call the
 * model's two actions. The nested PagedListAdapter diffs items by id and by content, and a tap
 * starts MessageActivity with the item's id and title.
 */
package com.mirotra.customer.core.news.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.messages.activities.MessageActivity;
import com.mirotra.customer.core.news.injection.components.NewsComponentImpl;
import com.mirotra.customer.core.news.models.NewsListViewModel;
import com.mirotra.customer.core.news.network.dto.NewsDto;
import com.yumasoft.ypos.rashensushen.customer.R;

import java.text.DateFormat;
import java.util.Objects;

import repositories.NewsRepository;

/**
 * The tenant's news, a page at a time, with refresh and, after a failed load, retry. A news item
 * opens in the event message screen.
 */
public class NewsFragment extends Fragment {
    /**
     * This field is package-private so that NewsFragmentInjector, in the same package, can set it.
     */
    NewsRepository repository;

    public static NewsFragment newInstance() {
        return new NewsFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Injection runs in onAttach, before any view is created, and builds a fresh component on
        // every attach.
        NewsComponentImpl.builder().setNewsModule(Application.getComponent().newsModule()).build().inject(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.news_f_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NewsListViewModel viewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull Class<T> type, @NonNull CreationExtras extras) {
                // The model gets the Application instance and a SavedStateHandle built from the
                // creation extras. The provider calls this factory only when it has no model for
                // this fragment, so the model outlives configuration changes.
                return (T) new NewsListViewModel(Application.getInstance(), SavedStateHandleSupport.createSavedStateHandle(extras));
            }
        }).get(NewsListViewModel.class);

        NewsAdapter adapter = new NewsAdapter();
        RecyclerView list = view.findViewById(R.id.news_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        View error = view.findViewById(R.id.news_error);
        View progress = view.findViewById(R.id.news_progress);

        // Observing with the view's lifecycle owner stops the observers at onDestroyView, so they
        // are not added twice when the view is recreated. The cast assumes primaryData holds a
        // PagedList of NewsDto.
        viewModel.primaryData.observe(getViewLifecycleOwner(), news -> adapter.submitList((PagedList<NewsDto>) news));
        // Any non-null value in secondaryData shows the error view; null hides it.
        viewModel.secondaryData.observe(getViewLifecycleOwner(), failure -> error.setVisibility(failure != null ? View.VISIBLE : View.GONE));
        // Only Boolean.TRUE shows the progress view, while null or false hide it.
        viewModel.tertiaryData.observe(getViewLifecycleOwner(), loading -> progress.setVisibility(Boolean.TRUE.equals(loading) ? View.VISIBLE : View.GONE));
        view.findViewById(R.id.news_refresh).setOnClickListener(v -> viewModel.runFirstAction());
        view.findViewById(R.id.news_retry).setOnClickListener(v -> viewModel.runSecondAction());
    }

    private static final class NewsAdapter extends PagedListAdapter<NewsDto, NewsAdapter.Holder> {
        NewsAdapter() {
            super(new DiffUtil.ItemCallback<NewsDto>() {
                @Override
                public boolean areItemsTheSame(@NonNull NewsDto oldItem, @NonNull NewsDto newItem) {
                    // Objects.equals treats two null ids as the same item.
                    return Objects.equals(oldItem.id, newItem.id);
                }

                @Override
                public boolean areContentsTheSame(@NonNull NewsDto oldItem, @NonNull NewsDto newItem) {
                    // A change in the title, the text or the date rebinds the row; other fields
                    // are not compared.
                    return Objects.equals(oldItem.title, newItem.title) && Objects.equals(oldItem.text, newItem.text)
                            && Objects.equals(oldItem.date, newItem.date);
                }
            });
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news_i_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            NewsDto news = getItem(position);
            holder.title.setText(news.title);
            // A missing date shows as empty text; other dates use the default locale's medium date
            // style.
            holder.date.setText(news.date != null ? DateFormat.getDateInstance().format(news.date) : "");
            holder.text.setText(news.text);
            // Each bind replaces the listener, so a recycled row always opens the item it
            // currently shows.
            holder.itemView.setOnClickListener(v -> v.getContext().startActivity(new Intent(v.getContext(), MessageActivity.class)
                    .putExtra("extra_event_id", news.id)
                    .putExtra("extra_event_title", news.title)));
        }

        /**
         * The three text views are looked up once per inflated row, so binding does no
         * findViewById calls.
         */
        static final class Holder extends RecyclerView.ViewHolder {
            final TextView title;
            final TextView date;
            final TextView text;

            Holder(View view) {
                super(view);
                title = view.findViewById(R.id.news_item_title);
                date = view.findViewById(R.id.news_item_date);
                text = view.findViewById(R.id.news_item_text);
            }
        }
    }
}
