/*
 * Handles a tap in the gallery list: it looks up the tapped AudioFile in the screen's fileList,
 * fills the player panel's title and location, and then resets the screen's shared MediaPlayer
 * before playing the file on the screen's executor.
 */
package app.cutter.audio.core;

import android.view.View;
import android.widget.AdapterView;

import com.ralvono.cuttermp3.soundringtones.List3C2utt5e6rA4ct8iv6ty;

/**
 * Plays the tapped file in the gallery's player panel.
 */
public class ItemClickListener implements AdapterView.OnItemClickListener {
    public final List3C2utt5e6rA4ct8iv6ty screen;

    public ItemClickListener(List3C2utt5e6rA4ct8iv6ty screen) {
        this.screen = screen;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes fileList directly, so fileList must hold the files in the order the
        // list shows them.
        AudioFile file = screen.fileList.get(position);
        screen.filePath = file.path;
        screen.playerLayout.setVisibility(View.VISIBLE);
        screen.titleView.setText(file.name);
        screen.fileLocationView.setText(file.path);
        // PlaySongTask needs an idle player.
        screen.mediaPlayer.reset();
        // PlaySongTask is an inner class of the screen, hence screen.new; the path is its one
        // argument.
        screen.new PlaySongTask().executeOnExecutor(List3C2utt5e6rA4ct8iv6ty.executor, file.path);
    }
}
