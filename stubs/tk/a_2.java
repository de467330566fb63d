// Stand-in: javax.inject.Provider under the obfuscated name the code uses; a Provider itself.
package tk;

public interface a_2<T> extends javax.inject.Provider<T> {
}
