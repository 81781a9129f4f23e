// Stand-in for a renamed library class: a menu holder that tells its callback e when its menu opens.
package i;

public class o_2 {
    public m_2 e;
}
