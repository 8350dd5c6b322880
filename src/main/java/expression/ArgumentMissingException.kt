/*
 * Signals an expression that contains no "$" placeholder, built from that expression's text.
 */
package expression

class ArgumentMissingException(expression: String) :
    RuntimeException("Expression $expression does not contain any arguments")
