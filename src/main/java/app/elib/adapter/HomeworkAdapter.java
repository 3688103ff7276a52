/*
 * Binds homework records to list rows that show the date, subject, description, an image, a PDF
 * thumbnail and audio controls. One shared MediaPlayer plays a single downloaded audio file at a
 * time: playingPosition marks its row, and activeHolder is the row whose controls get updated. A
 * Handler callback repeats every 100 ms while audio plays, moving the seek bar and elapsed time.
 * Audio downloads run one at a time in an AsyncTask guarded by downloadState and write into
 * homeworkAudioDir. Whether that file exists decides, on each bind, if a row shows its download or
 * its play button.
 */
package app.elib.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.school.sanskardeep.vidhyasankul.Custom.Desc_Textview;
import com.school.sanskardeep.vidhyasankul.Custom.Title_Textview;
import com.school.sanskardeep.vidhyasankul.R;
import com.school.sanskardeep.vidhyasankul.StudantZone.CommanFile.RateTextCircularProgressBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import app.model2.PdfItem;
import app.util.AppUtils;

public class HomeworkAdapter extends RecyclerView.Adapter implements Handler.Callback {

    /**
     * Backing list indexed by adapter position; the click handlers and DownloadTask read items
     * from it by position.
     */
    public ArrayList<PdfItem> items;
    public Context context;
    public Toast toast;
    /**
     * Null until the first play; afterwards it holds the last created player, which is released
     * before a different row's file is loaded.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Row that playback ticks and download callbacks write into. Both playback and downloads set
     * it, so it follows the most recent play or download click.
     */
    public HomeworkAdapter.HomeworkHolder activeHolder;
    public Handler handler;
    /**
     * playingPosition is -1 when no row has been played. downloadState is 0 when idle and 1 while
     * a DownloadTask runs; both the play and download clicks check it.
     */
    public int playingPosition, downloadState = 0, downloadPosition;

    /**
     * Handler(this) binds to the calling thread's Looper, so the adapter must be built on a looper
     * thread such as the main thread.
     */
    public HomeworkAdapter(Context context, ArrayList<PdfItem> items) {
        this.context = context;
        this.items = items;
        playingPosition = -1;
        downloadPosition = -1;
        handler = new Handler(this);
    }

    /**
     * Takes whole seconds and splits them by repeated division, e.g. 3725 gives 5 s, then 62 min,
     * so 2 min, then 1 h, producing "01:02:05". Hours are taken modulo 24, so they stay in 00..23.
     */
    public static String formatDuration(long duration) {
        long seconds = duration % 60;
        duration /= 60;
        long minutes = duration % 60;
        duration /= 60;
        long hours = duration % 24;
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.homework_item, parent, false);
        return new HomeworkHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HomeworkHolder h = (HomeworkHolder) holder;
        if (position == playingPosition) {
            activeHolder = h;
            updateControls();
        } else {
            resetHolder(h);
        }
        PdfItem item = items.get(position);
        h.monthText.setText(item.month);
        h.dayText.setText(item.day);
        h.yearText.setText(item.year);
        h.descText.setText(item.description);
        h.subjectText.setText(item.subject);
        // Null and empty descriptions both hide the description block.
        if(item.description==null || item.description.equals("")) {
            h.descLayout.setVisibility(View.GONE);
        } else {
            h.descLayout.setVisibility(View.VISIBLE);
        }

        if(!item.imageUrl.equals("") && item.imageUrl!=null) {
            h.imageLayout.setVisibility(View.VISIBLE);
            RequestBuilder<Drawable> request = Glide.with(context).load(item.imageUrl);
            request.listener(new ThumbHideListener(this, h));
            request.into(h.imageView);
        } else {
            h.imageLayout.setVisibility(View.GONE);
        }

        if(!item.pdfThumbUrl.equals("") && item.pdfThumbUrl!=null) {
            h.pdfLayout.setVisibility(View.VISIBLE);
            Glide.with(context).asBitmap().load(item.pdfThumbUrl).into(h.pdfButton);
        } else {
            h.pdfLayout.setVisibility(View.GONE);
        }

        // Listeners are rebuilt on every bind so that they capture the item now shown in this
        // recycled view.
        h.imageView.setOnClickListener(new ImageViewClickListener(this, item));
        h.pdfButton.setOnClickListener(new HomeworkPdfClickListener(this, item));

        if(item.audioUrl!=null && !item.audioUrl.equals("")) {
            h.audioLayout.setVisibility(View.VISIBLE);
            // The play button appears only once the audio file exists under homeworkAudioDir with
            // the item's audioName. Until then the download button shows.
            if (!(new File(AppUtils.homeworkAudioDir,item.audioName).exists())){
                h.downloadButton.setVisibility(View.VISIBLE);
                h.playButton.setVisibility(View.GONE);
            }else{
                h.downloadButton.setVisibility(View.GONE);
                h.playButton.setVisibility(View.VISIBLE);
            }
        }else{
            h.audioLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        HomeworkHolder h = (HomeworkHolder) holder;
        if (playingPosition == h.getAdapterPosition()) {
            resetHolder(activeHolder);
            activeHolder = null;
        }
    }

    public final void resetHolder(HomeworkHolder holder) {
        // The tick is cancelled only when the holder being reset is the active one, so resetting
        // an unrelated recycled row leaves the playing row's updates running.
        if (holder == activeHolder) {
            handler.removeMessages(1845);
        }
        holder.seekBar.setEnabled(false);
        holder.seekBar.setProgress(0);
        holder.durationText.setVisibility(View.GONE);
        holder.elapsedText.setVisibility(View.GONE);
        holder.playButton.setImageResource(R.drawable.ic_play_arrow);
        holder.playButton.setEnabled(true);
    }

    // Refreshes the seek bar and elapsed time while audio is playing
    @Override
    public boolean handleMessage(Message msg) {
        // Returning false for other codes lets the Handler process those messages itself.
        if (msg.what != 1845) {
            return false;
        }
        activeHolder.seekBar.setProgress(mediaPlayer.getCurrentPosition());
        activeHolder.elapsedText.setText((formatDuration(mediaPlayer.getCurrentPosition() / 1000) + " / "));
        // Reposting itself makes a 100 ms loop that runs until resetHolder or the paused branch of
        // updateControls removes message 1845.
        handler.sendEmptyMessageDelayed(1845, 100);
        return true;
    }

    /**
     * Needs activeHolder and mediaPlayer to be non-null. The seek bar works in milliseconds, while
     * the text is in seconds, e.g. a 125000 ms track shows "00:02:05".
     */
    public final void updateControls() {
        activeHolder.seekBar.setMax(mediaPlayer.getDuration());
        activeHolder.seekBar.setProgress(mediaPlayer.getCurrentPosition());
        activeHolder.durationText.setText((new StringBuilder().append(formatDuration(mediaPlayer.getDuration() / 1000))).toString());
        activeHolder.seekBar.setEnabled(true);
        activeHolder.durationText.setVisibility(View.VISIBLE);
        activeHolder.elapsedText.setVisibility(View.VISIBLE);
        // Starts the tick loop while playing and stops it when paused. The paused branch also
        // re-enables the download button.
        if (mediaPlayer.isPlaying()) {
            handler.sendEmptyMessageDelayed(1845, 100);
            activeHolder.playButton.setImageResource(R.drawable.ic_pause);
        } else {
            handler.removeMessages(1845);
            activeHolder.playButton.setImageResource(R.drawable.ic_play_arrow);
            activeHolder.downloadButton.setEnabled(true);
        }
    }

    /**
     * Inner class, so its click and seek handlers read and change the adapter's shared player and
     * download state directly.
     */
    public class HomeworkHolder extends RecyclerView.ViewHolder implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

        public Desc_Textview monthText, descText, yearText;
        public Title_Textview dayText,subjectText;
        public LinearLayout imageLayout,pdfLayout,descLayout,audioLayout;
        public ImageView imageView,thumbImage,pdfButton;


        public SeekBar seekBar;
        public ImageView downloadButton, playButton;
        public RateTextCircularProgressBar progressBar;
        public TextView durationText,elapsedText;

        public HomeworkHolder(View itemView) {
            super(itemView);

            monthText = (Desc_Textview) itemView.findViewById(R.id.month);
            dayText = (Title_Textview) itemView.findViewById(R.id.dd);
            yearText = (Desc_Textview) itemView.findViewById(R.id.yyyy);
            descText = (Desc_Textview) itemView.findViewById(R.id.homework_disc);
            subjectText = (Title_Textview) itemView.findViewById(R.id.homework_sub);
            imageView = (ImageView) itemView.findViewById(R.id.hw_img);
            thumbImage = (ImageView) itemView.findViewById(R.id.home_img_thumb);
            pdfButton = (ImageView) itemView.findViewById(R.id.hw_pdf);
            imageLayout = (LinearLayout) itemView.findViewById(R.id.img_layout);
            pdfLayout = (LinearLayout) itemView.findViewById(R.id.pdf_layout);
            descLayout = (LinearLayout) itemView.findViewById(R.id.desc_homework);
            audioLayout = (LinearLayout) itemView.findViewById(R.id.audio_layout);

            downloadButton = (ImageView) itemView.findViewById(R.id.ivDownload);
            downloadButton.setOnClickListener(this);


            progressBar = (RateTextCircularProgressBar) itemView.findViewById(R.id.ivrate_progress_bar);
            progressBar.setMax(100);
            progressBar.clearAnimation();
            progressBar.getCircularProgressBar().setCircleWidth((float) 10);


            playButton = (ImageView) itemView.findViewById(R.id.ivPlayPause);
            playButton.setOnClickListener(this);
            seekBar = (SeekBar) itemView.findViewById(R.id.sbProgress);
            seekBar.setOnSeekBarChangeListener(this);

            durationText = (TextView) itemView.findViewById(R.id.tvIndex);
            elapsedText = (TextView) itemView.findViewById(R.id.start_tvIndex);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ivPlayPause:
                    // Playback can't start or toggle while any download is running; the user gets
                    // a toast instead.
                    if (downloadState == 0) {
                        // Pressing the button on the row that is already loaded only pauses or
                        // resumes; nothing is reloaded.
                        if (getAdapterPosition() == playingPosition) {
                            // A download in another row since the pause made that row the active
                            // holder; this row is the playing one again.
                            activeHolder = HomeworkHolder.this;
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.pause();
                            } else {
                                mediaPlayer.start();
                            }
                        } else {
                            // A different row: the old holder's controls are cleared and the old
                            // player released before a new player is created for this row's file.
                            playingPosition = getAdapterPosition();
                            if (mediaPlayer != null) {
                                if(activeHolder!=null){
                                    resetHolder(activeHolder);
                                }
                                mediaPlayer.release();
                            }
                            activeHolder = HomeworkHolder.this;
                            // This path must match the name DownloadTask writes: homeworkAudioDir
                            // plus the item's audioName.
                            File audio = new File(AppUtils.homeworkAudioDir + "/" + items.get(playingPosition).audioName);
                            // The file is opened through a FileProvider URI whose authority is the
                            // package name plus ".provider".
                            Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext()
                                    .getPackageName() + ".provider", audio);
                            mediaPlayer = MediaPlayer.create(context, uri);
                            mediaPlayer.setOnCompletionListener(new PlaybackCompleteListener(HomeworkAdapter.this));
                            mediaPlayer.start();
                        }
                        // Runs after either branch so that the icon, seek range and tick loop
                        // match the player's new state.
                        updateControls();
                    } else {
                        if (toast != null) {
                            toast.cancel();
                        }
                        toast = Toast.makeText(context,"Please Wait for Download to Play Audio", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                    break;
                case R.id.ivDownload:
                    // A download is refused while audio is audible; a paused player does not block
                    // it.
                    if(mediaPlayer!=null) {
                        if (mediaPlayer.isPlaying()) {
                            if (toast != null) {
                                toast.cancel();
                            }
                            toast = Toast.makeText(context, "Please Stop Played Audio for Download", Toast.LENGTH_SHORT);
                            toast.show();
                        } else {
                            if (downloadState == 0) {
                                // activeHolder has to be set before the DownloadTask is built,
                                // because its constructor writes to activeHolder.progressBar.
                                downloadPosition = getAdapterPosition();
                                activeHolder = HomeworkHolder.this;
                                downloadState = 1;
                                new DownloadTask(progressBar).execute(items.get(downloadPosition).audioUrl, items.get(downloadPosition).audioName);
                            } else {
                                if (toast != null) {
                                    toast.cancel();
                                }
                                toast = Toast.makeText(context,"Please wait until current downloading is finished.", Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        }
                    }else{
                        // Same start-up as above for the case where no player has been created
                        // yet.
                        if (downloadState == 0) {
                            downloadPosition = getAdapterPosition();
                            activeHolder = HomeworkHolder.this;
                            downloadState = 1;
                            new DownloadTask(progressBar).execute(items.get(downloadPosition).audioUrl, items.get(downloadPosition).audioName);
                        } else {
                            if (toast != null) {
                                toast.cancel();
                            }
                            toast = Toast.makeText(context,"Please wait until current downloading is finished.", Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }
                    break;
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags seek the player. The tick's own setProgress calls arrive with
            // fromUser false, so they don't loop back into seekTo.
            if (fromUser) {
                mediaPlayer.seekTo(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {}
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {}
    }

    /**
     * Takes the audio URL and target file name. The result is the file name on success or null on
     * any failure.
     */
    public class DownloadTask extends AsyncTask<String,String,String> {
        /**
         * Runs on the calling thread and resets the given bar to 0 of 100 before the task starts.
         */
        public DownloadTask(RateTextCircularProgressBar progressBar){
            activeHolder.progressBar = progressBar;
            activeHolder.progressBar.setProgress(0);
            activeHolder.progressBar.setMax(100);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            activeHolder.downloadButton.setVisibility(View.GONE);
            activeHolder.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(String... f_url) {
            int count;
            // Set once the file is opened, so a failed download removes what it wrote.
            File written = null;
            try {
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                int lenghtOfFile = conection.getContentLength();

                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                File file = new File(AppUtils.homeworkAudioDir, f_url[1]);
                // The canonical path check rejects a name such as "../x" that would resolve
                // outside homeworkAudioDir, and it does so before any file is created.
                if (!isInsideDir(file, new File(String.valueOf(AppUtils.homeworkAudioDir)))) {
                    input.close();
                    throw new IOException("Invalid file name: " + f_url[1]);
                }
                OutputStream output = new FileOutputStream(file);
                written = file;

                byte data[] = new byte[4096];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Percentage comes from long arithmetic so that total*100 can't overflow int,
                    // e.g. 2048 bytes of 8192 gives 25.
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
                return f_url[1];
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
                if (written != null) {
                    written.delete();
                }
            }
            return null;
        }

        private boolean isInsideDir(File file, File dir) throws IOException {
            // The trailing separator stops a sibling such as "/audio2/x" from passing as inside
            // "/audio".
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        }

        @Override
        public void onProgressUpdate(String... progress) {
            // Runs on the UI thread and applies the percentage string sent from doInBackground.
            activeHolder.progressBar.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        public void onPostExecute(String file_url) {
            // Clearing downloadState first lets play and further downloads proceed whether or not
            // this download succeeded.
            downloadState = 0;
            // null means the download failed: the download button comes back instead of play.
            if (file_url != null) {
                activeHolder.playButton.setVisibility(View.VISIBLE);
            } else {
                activeHolder.downloadButton.setVisibility(View.VISIBLE);
            }
            activeHolder.progressBar.setVisibility(View.GONE);
            resetHolder(activeHolder);
        }
    }
}
