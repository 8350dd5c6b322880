/*
 * Declares the commands over stored jalvedor inputs. The save, clear, reset, delete and count
 * calls each take a Continuation and return Object, in Kotlin's suspend style. observeInputs
 * instead returns a Flow.
 */
package jalvedor.input;

import kotlinx.coroutines.flow.Flow;

import jalvedor.bet.BetRequest;

import kotlin.coroutines.Continuation;

import jalvedor.db.JalvedorSettingsWithFreebets;

public interface JalvedorInputCommands {

	public Object saveLatestAmount(double amount, Continuation continuation);
	/**
	 * This call does not suspend; it returns a Flow that the caller collects to receive values.
	 */
	public Flow observeInputs();
	public Object saveSelection(JalvedorSettingsWithFreebets jalvedorSettings, Continuation continuation);
	public Object clearAll(Continuation continuation);
	public Object resetCalculatedAmount(int inputs, Continuation continuation);

	public Object saveIdempotencyKey(String idempotencyKey, Continuation continuation);
	public Object saveBetType(BetRequest betType, Continuation continuation);

	public Object deleteById(int inputs, Continuation continuation);
	public Object deleteInput(int inputId, Continuation continuation);
	public Object countInputs(Continuation continuation);

}
