package app.di;

import android.app.Activity;

/**
 * Hilt's activity component builder, narrowed to this app's activity component.
 */
public interface ActivityComponentBuilder
    extends dagger.hilt.android.internal.builders.ActivityComponentBuilder {
  @Override
  ActivityComponentBuilder activity(Activity activity);

  @Override
  ActivityComponentBase build();
}
