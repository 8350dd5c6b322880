/*
 * Chained builder for a ViewModelComponent: withComponent takes a ScopeComponent and withOwner a
 * SavedStateHandle, each returning the builder, and build produces the component.
 */
package app.builder;

import androidx.lifecycle.SavedStateHandle;

import app.component.ViewModelComponent;

import app.scope.ScopeComponent;

public interface ViewModelBuilder {

  public abstract ViewModelComponent build();

  public abstract ViewModelBuilder withComponent(ScopeComponent component);

  public abstract ViewModelBuilder withOwner(SavedStateHandle owner);
}
