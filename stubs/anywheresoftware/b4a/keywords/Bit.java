// Stand-in for the B4A runtime's Bit keyword (bitwise helpers), written from this app's callers.
package anywheresoftware.b4a.keywords;

public class Bit {
	public static int And(int a, int b) {
		return a & b;
	}

	public static int Or(int a, int b) {
		return a | b;
	}

	public static int UnsignedShiftRight(int n, int shift) {
		return n >>> shift;
	}

	public static int ParseInt(String value, int radix) {
		return (int) Long.parseLong(value, radix);
	}
}
