/*
 * Turns a view click into a dispatch call. onViewClicked builds an argument list from the stored
 * args plus this listener, the holder and the clicked view. It then passes that list to
 * binder.dispatch together with the stored handler, its source and the converter.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class ViewClickListener implements ClickCallback {

  public final Handler2 binder;

  public final ArgumentFactory factory;

  public final List args;

  public final RequestContext handler;

  public final Callback2 converter;

  public ViewClickListener(ArgumentFactory factory, Handler2 binder,
      RequestContext handler, Callback2 converter, List args) {
    this.factory = factory;
    this.binder = binder;
    this.handler = handler;
    this.converter = converter;
    this.args = args;
  }

  @Override
  public final void onViewClicked(ItemHolder holder, View v) {
    // The extra array is built fresh on each click, so each dispatch gets the holder and view of
    // that click.
    ArrayList arguments = ArgumentFactory.buildArguments(factory, args, new Object[]{this, holder, v});
    binder.dispatch(handler, this.handler.source, converter, arguments);
  }
}
