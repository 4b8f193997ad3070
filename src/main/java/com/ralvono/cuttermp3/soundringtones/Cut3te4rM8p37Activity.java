package com.ralvono.cuttermp3.soundringtones;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.cutter.audio.core.Folders;
import app.cutter.audio.core.TimeFormatter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Asks for an audio file, finds its MP3 frames, and saves the whole frames between the start and
 * end markers into Folders.musicFolder.
 */
public class Cut3te4rM8p37Activity extends AppCompatActivity implements M34arker5View2.MarkerListener {
    public static final int REQUEST_AUDIO = 1;
    // Layer III bitrates in kbps by index; MPEG1 first, then MPEG2 and 2.5
    public static final int[] BITRATES_V1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    public static final int[] BITRATES_V2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    // MPEG1 sample rates; MPEG2 halves them and MPEG2.5 quarters them
    public static final int[] SAMPLE_RATES = {44100, 48000, 32000};

    public M34arker5View2 startMarker;
    public M34arker5View2 endMarker;
    public TextView startTimeView;
    public TextView endTimeView;
    public TimeFormatter timeFormatter = new TimeFormatter();
    public byte[] data;
    // offsets[i] is where frame i starts; the last entry is where the last frame ends
    public int[] offsets;
    public int sampleRate;
    public int samplesPerFrame;
    public String fileName;
    // Marker positions are pixels on the track, from 0 to maxPos, mapped linearly to frames
    public int maxPos;
    public int startPos;
    public int endPos;
    public float touchStartX;
    public int touchStartPos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cutter);
        startTimeView = (TextView) findViewById(R.id.tvStartTime);
        endTimeView = (TextView) findViewById(R.id.tvEndTime);
        startMarker = (M34arker5View2) findViewById(R.id.markerStart);
        endMarker = (M34arker5View2) findViewById(R.id.markerEnd);
        startMarker.setListener(this);
        endMarker.setListener(this);
        // The track spans the screen, so the last position leaves the end marker fully visible.
        maxPos = getResources().getDisplayMetrics().widthPixels - endMarker.getDrawable().getIntrinsicWidth();
        findViewById(R.id.buttonSave).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                save();
            }
        });
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");
        startActivityForResult(intent, REQUEST_AUDIO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // A cancelled choice closes the screen.
        if (resultCode != RESULT_OK || result == null || result.getData() == null) {
            finish();
            return;
        }
        Uri uri = result.getData();
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            in.close();
            data = out.toByteArray();
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.toast_error) + e, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        findFrames();
        if (offsets.length < 2) {
            Toast.makeText(this, getString(R.string.toast_no_frames), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The chooser's display name, else the last part of the uri; the extension is dropped.
        fileName = uri.getLastPathSegment();
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                fileName = cursor.getString(0);
            }
            cursor.close();
        }
        if (fileName.lastIndexOf('.') > 0) {
            fileName = fileName.substring(0, fileName.lastIndexOf('.'));
        }
        startPos = 0;
        endPos = maxPos;
        updateDisplay();
    }

    /**
     * Walks the frames from the end of the ID3v2 tag, if any. Bytes that start no whole frame are
     * skipped one at a time.
     */
    public void findFrames() {
        int pos = 0;
        // "ID3", version, flags, then the tag size in four 7-bit bytes, not counting this header
        if (data.length >= 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
            pos = 10 + ((data[6] & 0x7F) << 21 | (data[7] & 0x7F) << 14 | (data[8] & 0x7F) << 7 | (data[9] & 0x7F));
        }
        ArrayList<Integer> starts = new ArrayList<>();
        int end = pos;
        while (pos < data.length) {
            int length = frameLength(pos);
            if (length > 0 && pos + length <= data.length) {
                starts.add(pos);
                pos += length;
                end = pos;
            } else {
                pos++;
            }
        }
        offsets = new int[starts.size() + 1];
        for (int i = 0; i < starts.size(); i++) {
            offsets[i] = starts.get(i);
        }
        offsets[starts.size()] = end;
    }

    /**
     * The length of the Layer III frame whose header starts at pos, or 0 when there is none. Also
     * keeps the frame's sample rate and samples per frame. Example: FF FB 90 64 (MPEG1, 128 kbps,
     * 44.1 kHz, no padding) gives 144 * 128000 / 44100 = 417 bytes.
     */
    public int frameLength(int pos) {
        // 11 sync bits, then layer bits 01 (Layer III)
        if (pos + 4 > data.length || (data[pos] & 0xFF) != 0xFF || (data[pos + 1] & 0xE6) != 0xE2) {
            return 0;
        }
        int version = (data[pos + 1] >> 3) & 3;
        int bitrateIndex = (data[pos + 2] >> 4) & 15;
        int rateIndex = (data[pos + 2] >> 2) & 3;
        if (version == 1 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
            return 0;
        }
        int padding = (data[pos + 2] >> 1) & 1;
        sampleRate = SAMPLE_RATES[rateIndex] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
        if (version == 3) {
            samplesPerFrame = 1152;
            return 144 * BITRATES_V1[bitrateIndex] * 1000 / sampleRate + padding;
        }
        samplesPerFrame = 576;
        return 72 * BITRATES_V2[bitrateIndex] * 1000 / sampleRate + padding;
    }

    public int frameAt(int pos) {
        return (int) ((long) pos * (offsets.length - 1) / maxPos);
    }

    public long timeAt(int pos) {
        return (long) frameAt(pos) * samplesPerFrame * 1000 / sampleRate;
    }

    public void updateDisplay() {
        startMarker.setTranslationX(startPos);
        endMarker.setTranslationX(endPos);
        startTimeView.setText(getString(R.string.cut_start, timeFormatter.format(timeAt(startPos))));
        endTimeView.setText(getString(R.string.cut_end, timeFormatter.format(timeAt(endPos))));
    }

    /**
     * Start stays between 0 and end, and end between start and the end of the track.
     */
    public void moveMarker(M34arker5View2 marker, int pos) {
        if (marker == startMarker) {
            startPos = Math.max(0, Math.min(pos, endPos));
        } else {
            endPos = Math.max(startPos, Math.min(pos, maxPos));
        }
        updateDisplay();
    }

    public int positionOf(M34arker5View2 marker) {
        return marker == startMarker ? startPos : endPos;
    }

    /**
     * Writes the bytes from the start of the first selected frame to the end of the last one.
     */
    public void save() {
        int from = offsets[frameAt(startPos)];
        int to = offsets[frameAt(endPos)];
        Folders.musicFolder.mkdirs();
        File file = new File(Folders.musicFolder, fileName + "_" + System.currentTimeMillis() + ".mp3");
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(data, from, to - from);
            out.close();
            Toast.makeText(this, getString(R.string.toast_saved, file.getAbsolutePath()), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.toast_error) + e, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTouchPressed(M34arker5View2 marker, float x) {
        touchStartX = x;
        touchStartPos = positionOf(marker);
    }

    @Override
    public void onTouchDragged(M34arker5View2 marker, float x) {
        // The marker moves by the drag's distance from the press.
        moveMarker(marker, touchStartPos + (int) (x - touchStartX));
    }

    @Override
    public void onKeyMovedLeft(M34arker5View2 marker, int step) {
        moveMarker(marker, positionOf(marker) - step);
    }

    @Override
    public void onKeyMovedRight(M34arker5View2 marker, int step) {
        moveMarker(marker, positionOf(marker) + step);
    }

    @Override
    public void onTouchReleased(M34arker5View2 marker) {
    }

    @Override
    public void onCenterPressed(M34arker5View2 marker) {
    }

    @Override
    public void onFocusGained(M34arker5View2 marker) {
    }

    @Override
    public void onKeyReleased() {
    }

    @Override
    public void onDrawn() {
    }
}
