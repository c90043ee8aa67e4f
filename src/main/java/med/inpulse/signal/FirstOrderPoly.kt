package med.inpulse.signal

/**
 * First order polynomial.
 *
 * Used as y = a * x + b
 */
data class FirstOrderPoly(val a: Double, val b: Double)
