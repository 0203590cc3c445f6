/*
 * Abstract action bar contract in which subclasses must supply title, home-button, display-option,
 * animation, themed-context, visibility and shortcut behaviour. Optional features (key shortcuts,
 * icon, action modes, title truncation, split bar) default to off. The nested LayoutParams carries
 * a per-child gravity, read from XML or copied from other params.
 */
package app.actionbar;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.res.Styleable;
import app.view.ActionMode;

public abstract class ActionBarBase {
	
	public abstract void setWindowTitle(CharSequence title);
	
	public abstract void setHomeAsUpEnabled(boolean showHomeAsUp);
	
	public abstract void setHomeButtonEnabled(boolean enable);
	
	public abstract int getDisplayOptions();
	
	public abstract void setShowHideAnimationEnabled(boolean enabled);
	
	public abstract Context getThemedContext();
	
	public abstract boolean isActionBarShowing();
	
	/**
	 * Configuration changes and destruction are no-op hooks here, so subclasses override only if
	 * they hold state to update or release.
	 */
	public void onConfigurationChanged(Configuration newConfig) {}
	
	public void onDestroy() {
	}
	
	public abstract boolean performShortcut(int keyCode, KeyEvent event);
	
	/**
	 * Returns false so key shortcuts count as unhandled unless a subclass overrides it;
	 * performShortcut stays abstract and is separate.
	 */
	public boolean onKeyShortcut(KeyEvent event) {
		return false;
	}

	public boolean isIconEnabled() {
		return false;
	}
	
	/**
	 * Default implementation starts no action mode.
	 *
	 * @return null
	 */
	public ActionMode startActionMode(ActionMode.ActionModeCallback callback) {
		return null;
	}
	
	public boolean isTitleTruncated() {
		return false;
	}
	
	public boolean isSplitActionBarEnabled() {
		return false;
	}
	
	public abstract static class ActionBarCallback {
	}
	
	/**
	 * Per-child layout information associated with action bar layouts.
	 */
	public abstract static class LayoutParams extends ViewGroup.MarginLayoutParams {
		/**
		 * Gravity for the view associated with these LayoutParams.
		 *
		 * @see android.view.Gravity
		 */
		public int gravity = Gravity.NO_GRAVITY;
		
		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
			
			// Reads layout_gravity from the styled attributes, falling back to NO_GRAVITY when
			// absent; the TypedArray is recycled straight after reading so it goes back to the
			// pool.
			TypedArray a = c.obtainStyledAttributes(attrs, Styleable.ActionBarLayout);
			gravity = a.getInt(Styleable.ActionBarLayout_android_layout_gravity, Gravity.NO_GRAVITY);
			a.recycle();
		}
		
		/**
		 * Copying from generic params leaves gravity at its field default NO_GRAVITY, because the
		 * source carries no gravity.
		 */
		public LayoutParams(@NonNull ViewGroup.LayoutParams source) {
			super(source);
		}
		
		public LayoutParams(@NonNull LayoutParams source) {
			// The cast picks the MarginLayoutParams copy constructor so margins are copied as well
			// as width and height.
			super((ViewGroup.MarginLayoutParams) source);
			this.gravity = source.gravity;
		}
		
		public LayoutParams(int width, int height) {
			super(width, height);
			// Params built in code default to vertically centred and start-aligned, unlike the
			// NO_GRAVITY left by the other constructors.
			this.gravity = Gravity.CENTER_VERTICAL | Gravity.START;
		}
	}
}
