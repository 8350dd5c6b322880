/*
 * Builder contract; withActivity returns the builder so calls chain before build yields an
 * ActivityComponent.
 */
package app.builder;

import android.app.Activity;

import app.component.ActivityComponent;

public interface ActivityBuilder {

  public abstract ActivityComponent build();

  public abstract ActivityBuilder withActivity(Activity activity);
}
