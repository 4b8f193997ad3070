/*
 * Lists the files in the music folder, newest first, and drives one shared MediaPlayer to play,
 * seek, share, delete or open the chosen file. onCreate sets up the player and the views, then an
 * AsyncTask scans Folders.musicFolder off the main thread and fills a FileListAdapter whose item
 * clicks go to ItemClickListener. PlaySongTask loads a path into mediaPlayer in the background and
 * starts it on the main thread. From then on progressUpdater reposts itself every 100 ms through
 * handler to move the seek bar and the time labels. The share, delete and ringtone buttons all act
 * on whatever path filePath holds, and the lifecycle methods pause or release the player and the
 * ads.
 */
package com.ralvono.cuttermp3.soundringtones;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.cutter.audio.core.Folders;
import app.cutter.audio.core.FileListAdapter;
import app.cutter.audio.core.ItemClickListener;
import app.cutter.audio.core.AudioFile;
import app.cutter.audio.core.TimeFormatter;

import app.ads.AdsManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class List3C2utt5e6rA4ct8iv6ty extends AppCompatActivity implements MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnInfoListener, View.OnClickListener {
    public static int corePoolSize = 60;
    public static int maximumPoolSize = 80;
    public static int keepAliveSeconds = 10;
    /**
     * The queue holds at most 80 tasks. ThreadPoolExecutor first adds threads up to the 60 core
     * threads, then queues tasks, and only grows toward 80 threads once the queue is full. Past
     * that, the default abort policy rejects further submissions.
     */
    public static BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue(maximumPoolSize);
    public static Executor executor;

    static {
        // Built once per process in a static initializer, so every instance of this activity
        // shares the same pool and queue.
        executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveSeconds, TimeUnit.SECONDS, workQueue);
    }

    public TextView totalTimeView;
    public TextView currentTimeView;
    public final Activity activity = this;
    public TextView fileLocationView;
    public ArrayList<AudioFile> fileList;
    public ListView listView;
    public FloatingActionButton shareButton;
    public FloatingActionButton deleteButton;
    public FloatingActionButton playButton;
    public FileListAdapter adapter;
    public MediaPlayer mediaPlayer;
    public SeekBar seekBar;
    public LinearLayout playerLayout;
    public TextView titleView;
    public Toolbar toolbar;
    public TimeFormatter timeFormatter;
    /**
     * Shared target of the share, delete and ringtone buttons; it stays empty until other code
     * assigns a path.
     */
    public String filePath = "";
    /**
     * Created during construction on the main thread, so it posts to the main looper and
     * progressUpdater may touch views directly.
     */
    public Handler handler = new Handler();
    public AdsManager adManager;
    // Refreshes the time labels and the seek bar while the song plays
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // getDuration and getCurrentPosition throw IllegalStateException in player states such
            // as idle or error. Each read then falls back to 0 so the labels can still be set.
            long totalDuration = 0L;
            try {
                totalDuration = mediaPlayer.getDuration();


            } catch (IllegalStateException e) {
            }
            long currentDuration = 0L;
            try {
                currentDuration = mediaPlayer.getCurrentPosition();

            } catch (IllegalStateException e) {
            }
            totalTimeView.setText(timeFormatter.format(totalDuration));
            currentTimeView.setText(timeFormatter.format(currentDuration));


            // Once the formatted current time equals the formatted total, the runnable stops
            // reposting itself and the update loop ends. This also happens when both are 0, as
            // before a track is prepared.
            if (timeFormatter.format(totalDuration).equalsIgnoreCase(timeFormatter.format(currentDuration))) {

            } else {
                // Progress is whole seconds as a percentage. At 45,600 ms of 180,000 ms this gives
                // 45 / 180 * 100 = 25, matching the bar's maximum of 100.
                long currentSeconds = (int) (currentDuration / 1000);
                long totalSeconds = (int) (totalDuration / 1000);
                int progress = Double.valueOf((double) currentSeconds / totalSeconds * 100.0).intValue();
                seekBar.setProgress(progress);
                // Keeps the loop going every 100 ms until the end condition above is met or the
                // callback is removed.
                handler.postDelayed(this, 100);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maisdsfn_gallesdfdfsdry);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar acts as the action bar, and its up arrow reaches onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText("Gallery Music");
        // The title is shown in the layout's own TextView, so the default action bar title is
        // hidden.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        try {
            // Registers this activity for every player callback and routes playback through the
            // music stream. reset puts the player in its idle state, ready for setDataSource.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();

                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnSeekCompleteListener(this);
                mediaPlayer.setOnInfoListener(this);
                mediaPlayer.reset();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            } else {
                mediaPlayer.reset();
            }
            timeFormatter = new TimeFormatter();
        } catch (Exception e) {
            // A setup failure only shows a toast, and the rest of onCreate still runs.
            Toast.makeText(getApplication(), getString(R.string.toast_error) + e, Toast.LENGTH_SHORT).show();


        }

        listView = (ListView) findViewById(R.id.gallery_grid_view);
        playerLayout = (LinearLayout) findViewById(R.id.viewPlayMp3);
        // The player panel starts hidden. onKeyDown uses its visibility to decide whether Back
        // closes the panel or the screen.
        playerLayout.setVisibility(View.GONE);
        currentTimeView = (TextView) findViewById(R.id.tv_current_time);

        totalTimeView = (TextView) findViewById(R.id.tv_total_time);
        titleView = (TextView) findViewById(R.id.titleMp3Playing);
        playButton = (FloatingActionButton) findViewById(R.id.button);
        fileLocationView = (TextView) findViewById(R.id.tvFileLocal);


        findViewById(R.id.btnRingtone).setOnClickListener(this);
        shareButton = (FloatingActionButton) findViewById(R.id.btnShare);
        deleteButton = (FloatingActionButton) findViewById(R.id.btnDelete);
        playButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);


        seekBar = (SeekBar) findViewById(R.id.seekBarPlayer);
        seekBar.setOnSeekBarChangeListener(this);


        fileList = new ArrayList<>();
        fileList.clear();


        // The folder scan runs off the main thread, and its result is applied in onPostExecute on
        // the main thread.
        new AsyncTask<Void, Void, Object>() {
            @Override
            public Object doInBackground(Void... param) {
                ArrayList<AudioFile> fileArray = new ArrayList<>();
                fileArray.clear();
                try {
                    // listFiles returns null for a missing or unreadable folder. The resulting
                    // exception is caught here, and the whole result becomes null.
                    for (File file : Folders.musicFolder.listFiles()) {
                        // Subdirectories are skipped, so only plain files reach the list.
                        if (file.isFile()) {

                            AudioFile audioFile = new AudioFile();
                            audioFile.name = (file.getName());
                            audioFile.path = (file.getAbsolutePath());
                            fileArray.add(audioFile);


                        }
                    }
                } catch (Exception e) {
                    fileArray = null;
                    e.printStackTrace();
                }
                return fileArray;
            }


            @Override
            public void onPostExecute(Object result) {
                ArrayList<AudioFile> fileArray = (ArrayList<AudioFile>) result;
                super.onPostExecute(fileArray);
                // With no folder or no files, a toast is shown and the screen closes without
                // showing a list.
                if (fileArray == null || fileArray.size() <= 0) {
                    Toast.makeText(activity, getString(R.string.toast_not_found_item), Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                fileList.clear();
                // Newest files first
                int len = fileArray.size();
                // Copies the list in reverse. With [a, b, c], len takes the values 2, 1, 0 and
                // fileList becomes [c, b, a].
                while (--len >= 0) {
                    fileList.add(fileArray.get(len));
                }
                try {
                    // Ads are set up only after the list has loaded. An ads failure shows a toast
                    // but still lets the adapter be installed.
                    LinearLayout adsContainer = (LinearLayout) findViewById(R.id.rootAdsView);
                    adManager = new AdsManager(activity);
                     adManager.preloadInterstitial();
                    adManager.showBanner(adsContainer);
                } catch (Exception e) {
                    Toast.makeText(getApplication(), getString(R.string.toast_error) + e, Toast.LENGTH_SHORT).show();


                }

                // The adapter is built over fileList, and onResume later calls
                // notifyDataSetChanged on it.
                adapter = new FileListAdapter(getApplicationContext(), fileList);
                listView.setAdapter(adapter);

                // Item clicks are handed to ItemClickListener together with this activity.
                listView.setOnItemClickListener(new ItemClickListener(List3C2utt5e6rA4ct8iv6ty.this));
            }


        }.execute(new Void[0]);

    }

    /**
     * Returns true without inflating anything, so no menu items are added.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;

    }

    @Override
    public void onClick(View v) {

        // One handler serves all four buttons, told apart by view id.
        switch (v.getId()) {
            case R.id.button: {
                // Toggles between start and pause. The icon always shows the action the next tap
                // will take.
                if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                    playButton.setImageDrawable(ContextCompat.getDrawable(getApplication(), android.R.drawable.ic_media_pause));

                } else {
                    mediaPlayer.pause();
                    playButton.setImageDrawable(ContextCompat.getDrawable(getApplication(), android.R.drawable.ic_media_play));

                }
                break;
            }

            case R.id.btnDelete: {
                // Asks for confirmation first and shows the full path as the message.
                new AlertDialog.Builder(activity)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Delete File?")
                        .setMessage(filePath)
                        .setCancelable(true)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                String path = filePath;

                                // Playback is paused before the file is removed from under the
                                // player.
                                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                    mediaPlayer.pause();
                                }

                                final File file = new File(path);
                                try {

                                    // File.delete reports failure by returning false; the catch
                                    // handles thrown errors such as a SecurityException.
                                    final boolean result = file.delete();
                                    if (result) {
                                        // On success the screen relaunches itself so the folder is
                                        // scanned again without the deleted file.
                                        startActivity(new Intent(activity, List3C2utt5e6rA4ct8iv6ty.class));

                                        finish();
                                    } else {
                                        Toast.makeText(activity, "Can't delete item! ", Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(activity, "Can't delete item by error: " + e, Toast.LENGTH_LONG).show();
                                }


                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        }).create().show();
                break;
            }

            case R.id.btnShare: {
                String path = filePath;

                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();

                }
                // The file is handed on as a content: Uri of the manifest's FileProvider.
                Uri uri = FileProvider.getUriForFile(activity, getPackageName() + ".fileprovider", new File(path));
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("audio/*");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                // Grants the receiving app read access to the content Uri. Without this grant it
                // could not open the file.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, "Share Sound File"));

                break;
            }

            case R.id.btnRingtone: {

                String path = filePath;

                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();

                }
                Uri uri = FileProvider.getUriForFile(activity, getPackageName() + ".fileprovider", new File(path));
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "audio/*");
                // The file opens in another app through ACTION_VIEW, with the same read grant on
                // the Uri.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);

                break;
            }

        }

    }


    /**
     * Resets the controls to the start. The updater has already stopped because the current and
     * total times matched.
     */
    public void onCompletion(MediaPlayer mp) {
        playButton.setImageDrawable(ContextCompat.getDrawable(getApplication(), android.R.drawable.ic_media_play));
        seekBar.setProgress(0);
        currentTimeView.setText("0:00");
    }

    /**
     * Returning false marks the error as unhandled, and MediaPlayer then calls onCompletion.
     */
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void onPrepared(MediaPlayer mp) {
    }

    public void onSeekComplete(MediaPlayer mp) {
    }

    /**
     * Returning false leaves every info event unhandled.
     */
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adManager != null) {
            adManager.resumeAds();
        }
        // Refreshes the list on return, after the adapter has been created in onPostExecute.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            listView.setAdapter(adapter);
        }
    }

    public void onDestroy() {
        super.onDestroy();
        if (adManager != null) {
            adManager.destroyAds();
        }
        // The updater stops, and the player is stopped while playing, then released.
        handler.removeCallbacks(progressUpdater);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (adManager != null) {
            adManager.pauseAds();
        }
        // Pausing on leaving the foreground keeps audio from playing while the screen is hidden.
        // The icon is reset to play either way.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        playButton.setImageDrawable(ContextCompat.getDrawable(getApplication(), android.R.drawable.ic_media_play));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen only when the player panel is hidden. Otherwise it hides the
        // panel, pauses playback and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (playerLayout.getVisibility() == View.GONE) {
                finish();
            } else {
                playerLayout.setVisibility(View.GONE);
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {

    }


    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
        // Stops the updater while the thumb is dragged so it does not overwrite the user's
        // position.
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
        handler.removeCallbacks(progressUpdater);
        int totalDuration = mediaPlayer.getDuration();
        int progress = seekBar.getProgress();
        // With a 180,000 ms track and the bar at 25, totalSeconds is 180 and the target is
        // (int)(0.25 * 180) * 1000 = 45,000 ms.
        int totalSeconds = totalDuration / 1000;
        // Seek to the whole second matching the bar's percentage
        int currentPosition = (int) ((double) progress / 100.0 * totalSeconds) * 1000;
        mediaPlayer.seekTo(currentPosition);
        // Restarts the 100 ms update loop from the new position.
        handler.postDelayed(progressUpdater, 100);
    }

    /**
     * Loads and prepares a track on a background thread, then starts it on the main thread.
     * setDataSource needs the player in its idle state, otherwise it throws; that exception is
     * only printed.
     */
    public class PlaySongTask extends AsyncTask<String, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(String... paths) {
            try {
                // Only the first path argument is used.
                mediaPlayer.setDataSource(paths[0]);
                mediaPlayer.prepare();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void param) {
            super.onPostExecute(param);
            Log.e("playSong", "onPostExecute: Done ");

            try {
                // Starts playback and begins the update loop. The bar is reset to 0 of 100, the
                // same percentage scale used by progressUpdater and onStopTrackingTouch.
                mediaPlayer.start();
                playButton.setImageDrawable(ContextCompat.getDrawable(getApplication(), android.R.drawable.ic_media_pause));

                handler.postDelayed(progressUpdater, 100);

                seekBar.setProgress(0);
                seekBar.setMax(100);
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
            } catch (IllegalStateException e1) {
                e1.printStackTrace();
            }


        }
    }


}
