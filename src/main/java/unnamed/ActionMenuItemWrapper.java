package unnamed;

import android.view.View;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.ActionMenuView;

/**
 * view holds an ActionMenuItemView when kind is 0 and a MenuHolder when kind is 1. Every cast
 * below depends on that pairing.
 */
public final class ActionMenuItemWrapper extends MenuItemBase {
    // 0: wraps an ActionMenuItemView, 1: wraps a MenuHolder
    public final int kind;
    public final View view;

    public ActionMenuItemWrapper(ActionMenuItemView view) {
        super(view);
        this.kind = 0;
        this.view = view;
    }

    public ActionMenuItemWrapper(MenuHolder holder, MenuHolder typeHolder) {
        // super receives typeHolder while view keeps holder.
        super(typeHolder);
        this.kind = 1;
        this.view = holder;
    }

    @Override public final PopupController getPopupCallback() {
        // Kind 0 returns null when f or its presenter's overflowPopup is unset.
        PopupCallback popupCallback = null;
        switch (kind) {
            case 0: {
                MultiRoleWrapper ref = ((ActionMenuItemView) this.view).f;
                if (ref != null) {
                    MenuPresenter presenter = (MenuPresenter) ref.target;
                    PopupHolder popupHolder = presenter.overflowPopup;
                    if (popupHolder != null) {
                        popupCallback = popupHolder.getCallback();
                    }
                }
                return popupCallback;
            }
            default: {
                PopupHolder popupHolder = ((MenuHolder) this.view).presenter.overflowButtonPopup;
                return popupHolder != null ? popupHolder.getCallback() : popupCallback;
            }
        }
    }

    @Override public final boolean performItemClick() {
        switch (kind) {
            case 0: {
                ActionMenuItemView view = (ActionMenuItemView) this.view;
                ActionMenuView menuView = view.d;
                // Kind 0 reports handled only when menuView.e(view.a) is true and the popup is
                // already showing.
                if (menuView != null && menuView.e(view.a)) {
                    PopupController controller = getPopupCallback();
                    if (controller != null && controller.isShowing()) {
                        return true;
                    }
                }
                return false;
            }
            default: {
                ((MenuHolder) this.view).presenter.showOverflowPopup();
                return true;
            }
        }
    }

    @Override
    public boolean showOverflowMenu() {
        switch (kind) {
            case 1: {
                MenuPresenter presenter = ((MenuHolder) this.view).presenter;
                // Opens the popup only when no open runnable is pending, and returns false
                // otherwise.
                boolean pending = presenter.postedOpenRunnable != null;
                if (!pending) {
                    presenter.openPopup();
                    return true;
                }
                return false;
            }
            default:
                return super.showOverflowMenu();
        }
    }
}
