package unnamed;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Default view-model factories of injectable activities and fragments: view models bound in the
 * view-model component are created there with their dependencies; any other view model goes to
 * the delegate factory the activity or fragment had before.
 */
public class ViewModelFactoryHelper {
  protected ViewModelFactoryHelper() {
  }

  public static ViewModelProvider.Factory getActivityFactory(
      ComponentActivity activity, ViewModelProvider.Factory delegateFactory) {
    return DefaultViewModelFactories.getActivityFactory(activity, delegateFactory);
  }

  public static ViewModelProvider.Factory getFragmentFactory(
      Fragment fragment, ViewModelProvider.Factory delegateFactory) {
    return DefaultViewModelFactories.getFragmentFactory(fragment, delegateFactory);
  }

  public static ViewModelProvider.Factory createActivityFactory(
      ComponentActivity activity, ViewModelProvider.Factory delegateFactory) {
    return getActivityFactory(activity, delegateFactory);
  }

  public static ViewModelProvider.Factory createFactory(
      ComponentActivity activity, ViewModelProvider.Factory delegateFactory) {
    return getActivityFactory(activity, delegateFactory);
  }

  public static ViewModelProvider.Factory wrapActivity(
      ComponentActivity activity, ViewModelProvider.Factory delegateFactory) {
    return getActivityFactory(activity, delegateFactory);
  }

  public static ViewModelProvider.Factory createContextAwareFactory(
      ComponentActivity activity, ViewModelProvider.Factory delegateFactory) {
    return getActivityFactory(activity, delegateFactory);
  }

  public static ViewModelProvider.Factory createForActivity(
      ComponentActivity activity, ViewModelProvider.Factory delegateFactory) {
    return getActivityFactory(activity, delegateFactory);
  }

  public static ViewModelProvider.Factory wrap(
      ComponentActivity activity, ViewModelProvider.Factory delegateFactory) {
    return getActivityFactory(activity, delegateFactory);
  }

  public static ViewModelProvider.Factory create(
      ComponentActivity activity, ViewModelProvider.Factory delegateFactory) {
    return getActivityFactory(activity, delegateFactory);
  }

  public static ViewModelProvider.Factory wrapFactory(
      ComponentActivity activity, ViewModelProvider.Factory delegateFactory) {
    return getActivityFactory(activity, delegateFactory);
  }

  public static ViewModelProvider.Factory wrapFactory(
      Fragment fragment, ViewModelProvider.Factory delegateFactory) {
    return getFragmentFactory(fragment, delegateFactory);
  }

  public static ViewModelProvider.Factory createFragmentFactory(
      Fragment fragment, ViewModelProvider.Factory delegateFactory) {
    return getFragmentFactory(fragment, delegateFactory);
  }

  public static ViewModelProvider.Factory wrapFragment(
      Fragment fragment, ViewModelProvider.Factory delegateFactory) {
    return getFragmentFactory(fragment, delegateFactory);
  }

  public static ViewModelProvider.Factory createForFragment(
      Fragment fragment, ViewModelProvider.Factory delegateFactory) {
    return getFragmentFactory(fragment, delegateFactory);
  }

  public static ViewModelProvider.Factory getFactory(
      Fragment fragment, ViewModelProvider.Factory delegateFactory) {
    return getFragmentFactory(fragment, delegateFactory);
  }
}
