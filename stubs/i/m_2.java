// Stand-in for a renamed library interface: the callback that hears a menu holder open its menu.
package i;

public interface m_2 {
    void c(o_2 menu);
}
