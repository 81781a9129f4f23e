// Stand-in for a renamed library interface: a listener that receives one pending result.
package androidx.fragment.app;

public interface u_2 {
    void a(Object result);
}
