/*
 * Computes x to an integer power by squaring the half power; a negative odd n divides by x
 * instead.
 */
package unnamed;

public final class PowerCalculator
{
	public final double power (double x, int n)
	{
		double result;
		
		if (n == 0) {
			return 1;
		}
		result = power (x, n/2);
		if (n % 2 == 1) {
			return result * result * x;
		}
		else if (n % 2 == -1) {
			return result * result / x;
		}
		else {
			return result * result;
		}
	}
}
