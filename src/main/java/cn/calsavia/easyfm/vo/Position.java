/*
 * Wraps a single int, Posi, with a getter, setter and constructor; the no-arg form leaves it 0.
 */
package cn.calsavia.easyfm.vo;

public class Position {
	private int Posi;

	public int getPosi() {
		return Posi;
	}

	public void setPosi(int posi) {
		Posi = posi;
	}

	public Position(int posi) {
		super();
		Posi = posi;
	}

	public Position() {
		super();
	}

	@Override
	public String toString() {
		return "Position [Posi=" + Posi + "]";
	}
	
	
}
