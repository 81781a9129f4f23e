// Stand-in for a renamed library class: an overflow menu presenter (menu c, anchor view h, open popup s, pending open u).
package app.task;

public class m_2 {
    public i.o_2 c;
    public Object h;
    public h_2 s;
    public Object u;
}
