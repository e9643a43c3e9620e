package app.settings;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/** A pull-to-refresh handler: a pull starts when the content is at its top. */
public abstract class BaseRefreshHandler implements PtrHandler {

    public abstract boolean isAtTop(View content);

    public abstract void performRefresh(PtrFrameLayout frame);

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return isAtTop(content);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        performRefresh(frame);
    }
}
