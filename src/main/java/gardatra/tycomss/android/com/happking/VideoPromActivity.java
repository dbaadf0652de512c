/*
 * Plays a streamed promotional video full screen with a close button that is hidden at first.
 * onCreate binds the views, builds the media controller and wires the button to stop playback and
 * finish. Each onResume schedules the button to appear five seconds later, then sets the video
 * source and starts playback.
 */
package gardatra.tycomss.android.com.happking;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.VideoView;

public class VideoPromActivity extends Activity {

    VideoView videoview;
    MediaController mediaController;
    Button btnclose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_prom);
        videoview = findViewById(R.id.videoprom);
        mediaController = new MediaController(VideoPromActivity.this);
        mediaController.setAnchorView(videoview);
        btnclose = findViewById(R.id.btnclose_prom);
        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(videoview.isPlaying()){
                    videoview.stopPlayback();
                }
                finish();
            }
        });

        // The button starts hidden so the user cannot leave at once; the runnable posted in
        // onResume is the only thing that shows it again.
        btnclose.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                btnclose.setVisibility(View.VISIBLE);
            }
        };

        // Built on the main thread, so the delayed runnable runs on the UI thread, where changing
        // view visibility is allowed.
        Handler handler = new Handler();
        handler.postDelayed(runnable, 5000);


        Uri uri = Uri.parse("https://www.rmp-streaming.com/media/bbb-360p.mp4");
        // The controller is attached before the source is set and playback starts, so its play and
        // seek controls act on this stream.
        videoview.setMediaController(mediaController);
        videoview.setVideoURI(uri);
        videoview.requestFocus();
        videoview.start();

    }

}
