/*
 * Connects AddMusicToVideoActivity to its layout. The constructor looks up twenty views by id and
 * stores each one in a field of the activity, and unbind() clears those same fields. The
 * one-argument constructor searches the activity window's decor view; the two-argument form
 * searches any root it is given. The target reference is the only state kept here, and it marks
 * whether the binding is still live.
 */
package cn.renlario.aonicardv.module.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.media.MediaPlayerVideoView;
import cn.renlario.aonicardv.widget.SelectTextView;

/**
 * Binds the views by id; a missing or wrongly typed view throws.
 * unbind() nulls the fields; a second unbind() throws.
 */
public class AddMusicToVideoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind(); a null value is how unbind() tells that it
   * already ran.
   */
  private AddMusicToVideoActivity target;

  /**
   * Searches the whole window, so the layout must already be in the decor view, which holds once
   * the activity has set its content view.
   */
  public AddMusicToVideoActivity_ViewBinding(AddMusicToVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddMusicToVideoActivity_ViewBinding(AddMusicToVideoActivity target, View source) {
    this.target = target;

    // The quoted text goes into the error message when the id is absent or the view has another
    // type. No lookup depends on another, so their order carries no meaning.
    target.leftTv = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'leftTv'", TextView.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'rightTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.backTv = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'backTv'", TextView.class);
    // The twelve sound choices are bound as SelectTextView: the default, the custom entry and ten
    // tracks. The views under these ids must be that class or a subclass, or the cast fails.
    target.soundDefaultTv = Utils.findRequiredViewAsType(source, R.id.tv_default_sound, "field 'soundDefaultTv'", SelectTextView.class);
    target.customMusicTv = Utils.findRequiredViewAsType(source, R.id.tv_custom_music, "field 'customMusicTv'", SelectTextView.class);
    target.music1Tv = Utils.findRequiredViewAsType(source, R.id.tv_music1, "field 'music1Tv'", SelectTextView.class);
    target.music2Tv = Utils.findRequiredViewAsType(source, R.id.tv_music2, "field 'music2Tv'", SelectTextView.class);
    target.music3Tv = Utils.findRequiredViewAsType(source, R.id.tv_music3, "field 'music3Tv'", SelectTextView.class);
    target.music4Tv = Utils.findRequiredViewAsType(source, R.id.tv_music4, "field 'music4Tv'", SelectTextView.class);
    target.music5Tv = Utils.findRequiredViewAsType(source, R.id.tv_music5, "field 'music5Tv'", SelectTextView.class);
    target.music6Tv = Utils.findRequiredViewAsType(source, R.id.tv_music6, "field 'music6Tv'", SelectTextView.class);
    target.music7Tv = Utils.findRequiredViewAsType(source, R.id.tv_music7, "field 'music7Tv'", SelectTextView.class);
    target.music8Tv = Utils.findRequiredViewAsType(source, R.id.tv_music8, "field 'music8Tv'", SelectTextView.class);
    target.music9Tv = Utils.findRequiredViewAsType(source, R.id.tv_music9, "field 'music9Tv'", SelectTextView.class);
    target.music10Tv = Utils.findRequiredViewAsType(source, R.id.tv_music10, "field 'music10Tv'", SelectTextView.class);
    target.musicNameTv = Utils.findRequiredViewAsType(source, R.id.tv_music_name, "field 'musicNameTv'", TextView.class);
    target.soundSwitchTv = Utils.findRequiredViewAsType(source, R.id.tv_sound_switch, "field 'soundSwitchTv'", TextView.class);
    target.shareVideoTv = Utils.findRequiredViewAsType(source, R.id.tv_share_video, "field 'shareVideoTv'", TextView.class);
    // The player is cast to MediaPlayerVideoView, so the view under R.id.player must be that class
    // or a subclass.
    target.playerVV = Utils.findRequiredViewAsType(source, R.id.player, "field 'playerVV'", MediaPlayerVideoView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local before the field is cleared, so the activity's fields can
    // still be reached below.
    AddMusicToVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind() fails the check above.
    this.target = null;

    // No listeners were set, so nulling the fields is all the release done here; the views
    // themselves stay in the layout.
    target.leftTv = null;
    target.rightTv = null;
    target.titleTv = null;
    target.backTv = null;
    target.soundDefaultTv = null;
    target.customMusicTv = null;
    target.music1Tv = null;
    target.music2Tv = null;
    target.music3Tv = null;
    target.music4Tv = null;
    target.music5Tv = null;
    target.music6Tv = null;
    target.music7Tv = null;
    target.music8Tv = null;
    target.music9Tv = null;
    target.music10Tv = null;
    target.musicNameTv = null;
    target.soundSwitchTv = null;
    target.shareVideoTv = null;
    target.playerVV = null;
  }
}
