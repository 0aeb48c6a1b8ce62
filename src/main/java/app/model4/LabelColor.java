package app.model4;

@eg.u_2(generateAdapter = false)
public enum LabelColor {
    @eg.p_2(name = "1")
    Purple(yn.i_2.j(4294961392L)),
    @eg.p_2(name = "2")
    Orange(yn.i_2.j(4294964712L)),
    @eg.p_2(name = "3")
    Blue(yn.i_2.j(4293522175L)),
    @eg.p_2(name = "4")
    Green(yn.i_2.j(4293655529L)),
    @eg.p_2(name = "5")
    Pink(yn.i_2.j(4294961381L)),
    @eg.p_2(name = "6")
    Aquamarine(yn.i_2.j(4293655529L));
    
    private final long color;

    LabelColor(long color) {
        this.color = color;
    }
}
