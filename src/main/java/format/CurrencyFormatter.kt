package format

/**
 * The name the Java wiring casts the currency formatter to; every formatter of app.amounts is one.
 */
interface CurrencyFormatter : app.amounts.CurrencyFormatter
