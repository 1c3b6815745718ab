package unnamed;



public class Effect {
	public Effect(int a0, int a1, int a2, int a3, int a4, int a5) {
	}
}
