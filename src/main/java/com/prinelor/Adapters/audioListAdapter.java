/*
 * Shows a list of audio or video clips in a RecyclerView and lets the user preview, download or
 * pick one. The mode is read on each use from Constant.getAudioVideoChecBoxSelectionId, with 0 for
 * audio and 1 for video. onBindViewHolder checks whether <songName>.mp4 exists under the app's
 * videos folder to choose a play or a download icon, and wires two click handlers. The card leads
 * to selectItem, which saves the choice, returns it as the Activity result and finishes. The play
 * icon leads to processForVideoDownload, which previews through one static MediaPlayer or hands
 * the item to videoPlayInterFace for download or video preview. Locked items open the purchase
 * dialog unless the app is purchased.
 */
package com.prinelor.Adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.prinelor.Constant;
import com.prinelor.InterFaces.videoPlayInterFace;
import com.prinelor.R;
import com.prinelor.models.audioListModel;
import com.prinelor.splash;

import java.io.File;
import java.util.ArrayList;

public class audioListAdapter extends RecyclerView.Adapter<audioListAdapter.audioViewHolder> {

    Context context;
    /**
     * Static, so at most one preview plays across every adapter instance and pauseStopMediaPlayer
     * can be called without an adapter; null whenever no player is held.
     */
    static MediaPlayer mediaPlayer;
    /**
     * Row highlighted as chosen in video mode; -1 means none.
     */
    int lastSelectedPosition = -1;
    /**
     * Row whose play icon is drawn as playing in audio mode; -1 when nothing plays.
     * playAudioFilePreview and the completion listener keep it current.
     */
    int mCurrentPlayingPosition = -1;
    /**
     * Row highlighted as chosen in audio mode; -1 means none. It is set only from the saved audio
     * id in onCreateViewHolder.
     */
    int lastSelectedPositionAudio = -1;
    ArrayList<audioListModel> audioListModelArrayList;
    videoPlayInterFace videoInterFace;


    int savedPosition;
    int savedPositionAudio;
    boolean isPlayingSong = false;
    File dir;
    /**
     * Holds the file of the row bound last and is overwritten on each bind, which is why the click
     * handlers build their own File for their own row.
     */
    File videoFileName;


    public audioListAdapter(Context context, ArrayList<audioListModel> audioListModelArrayList, videoPlayInterFace videoInterFace) {
        this.context = context;
        this.audioListModelArrayList = audioListModelArrayList;
        this.videoInterFace = videoInterFace;
        // Every clip is looked up as <songName>.mp4 in this folder of internal storage, in both
        // audio and video mode.
        dir = new File(context.getFilesDir() + File.separator + "videos");
    }

    @NonNull
    @Override
    public audioViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.audio_raw_item, parent, false);
        // The saved id is turned back into a row index by subtracting one, so stored ids are taken
        // as position plus one: a saved id of 3 highlights row 2. This runs on every holder
        // creation, so the saved value is read again each time a new holder is made.
        if (Constant.getAudioVideoChecBoxSelectionId(context) == 1) {
            // -1 from Constant means no saved choice, and the highlight index keeps its current
            // value.
            if (Constant.getSelectedVideoId(context) != -1) {
                savedPosition = Constant.getSelectedVideoId(context) - 1;
                lastSelectedPosition = savedPosition;
            }

        } else {
            if (Constant.getAudioSelectionId(context) != -1) {
                savedPositionAudio = Constant.getAudioSelectionId(context) - 1;
                lastSelectedPositionAudio = savedPositionAudio;
            }

        }
        return new audioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull audioViewHolder holder, int position) {

        final audioListModel model = audioListModelArrayList.get(position);

        // The expected file for this row; for a song named Ring the path ends in videos/Ring.mp4.
        videoFileName = new File(dir.getAbsolutePath() + File.separator + model.getSongName() + ".mp4");


        // Audio mode: the selection mark follows lastSelectedPositionAudio and the play icon
        // follows mCurrentPlayingPosition.
        if (Constant.getAudioVideoChecBoxSelectionId(context) == 0) {
            holder.audioListSelectionImageView.setSelected(position == lastSelectedPositionAudio);
            // A row counts as downloaded only when the file exists, the model has a non-empty
            // saved path and the file is longer than zero bytes; a zero-length file still shows
            // the download icon.
            if (videoFileName.exists() && !model.getSongSavedFilePath().isEmpty()) {
                if (videoFileName.length() > 0) {
                    holder.audioPlayImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.audio_item_play_pause));
                } else {
                    holder.audioPlayImageView.setImageResource(R.drawable.raw_item_download);
                }

            } else {
                holder.audioPlayImageView.setImageResource(R.drawable.raw_item_download);
            }
            // Only the row at mCurrentPlayingPosition is drawn in its selected state;
            // playAudioFilePreview reads this state back to decide between stop and play.
            holder.audioPlayImageView.setSelected(position == mCurrentPlayingPosition);
            holder.audioListImageView.setPadding(30, 30, 30, 30);

        } else {
            // Video mode: the thumbnail is cropped to fill the image, loaded from the saved
            // thumbnail path, and the selection mark follows lastSelectedPosition.
            holder.audioListImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.audioListSelectionImageView.setSelected(position == lastSelectedPosition);
            Glide.with(context).load(model.getSongSavedThumbnailFilePath()).placeholder(R.drawable.audio_call_list_imag).into(holder.audioListImageView);


            if (videoFileName.exists() && !model.getSongSavedFilePath().isEmpty()) {
                if (videoFileName.length() > 0) {
                    //Video is downloaded so show play button
                    holder.audioPlayImageView.setImageResource(R.drawable.raw_item_play);
                } else {
                    holder.audioPlayImageView.setImageResource(R.drawable.raw_item_download);
                }

            } else {
                holder.audioPlayImageView.setImageResource(R.drawable.raw_item_download);
            }

        }


        holder.audioListNameTextView.setText(model.getSongName());


        // Purchased users see every row with the paid selector; otherwise only rows whose lock
        // flag is "0" do.
        if (Constant.isPurchased(context)) {
            holder.audioListSelectionImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.audio_item_selector_paid));
        } else {
            if (model.getIsLocked().equals("0")) {
                holder.audioListSelectionImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.audio_item_selector_paid));
            } else {
                holder.audioListSelectionImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.audio_item_selector_unpaid));
            }
        }


        // Picking a row needs its file on disk; the listener keeps the position from this bind,
        // not the holder's current one.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Constant.isPurchased(context)) {
                    File videoFile = new File(dir.getAbsolutePath() + File.separator + model.getSongName() + ".mp4");

                    if (videoFile.exists()) {
                        selectItem(model, position);
                    } else {
                        //File doesn't exist yet, ask to download first
                        showDownloadFirstAlert();
                    }

                } else {
                    if (model.getIsLocked().equals("0")) {
                        File videoFile = new File(dir.getAbsolutePath() + File.separator + model.getSongName() + ".mp4");
                        if (videoFile.exists()) {
                            selectItem(model, position);
                        } else {
                            //File doesn't exist yet, ask to download first
                            showDownloadFirstAlert();
                        }

                    } else {
                        // A lock value other than "0" or "1" makes this tap do nothing.
                        if (model.getIsLocked().equals("1")) {
                            Constant.showPurchaseDialog(context);
                        }
                    }
                }
            }
        });


        // Both modes run the same lock check; here any lock value other than "0" opens the
        // purchase dialog, and a mode other than 0 or 1 ignores the tap.
        holder.audioPlayImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constant.getAudioVideoChecBoxSelectionId(context) == 0) {
                    if (Constant.isPurchased(context)) {
                        processForVideoDownload(model, holder, position);
                    } else {
                        if (model.getIsLocked().equals("0")) {
                            processForVideoDownload(model, holder, position);
                        } else {
                            Constant.showPurchaseDialog(context);
                        }
                    }
                } else {
                    if (Constant.getAudioVideoChecBoxSelectionId(context) == 1) {
                        if (Constant.isPurchased(context)) {
                            processForVideoDownload(model, holder, position);
                        } else {
                            if (model.getIsLocked().equals("0")) {
                                processForVideoDownload(model, holder, position);
                            } else {
                                Constant.showPurchaseDialog(context);
                            }
                        }
                    }
                }
            }
        });


    }

    /**
     * Records the song id in splash.selectedSongId, then previews when the file exists and the
     * model reports itself downloaded, and otherwise asks the interface to download it. Both
     * conditions are needed: an existing file with isDownloaded false still goes to download.
     */
    private void processForVideoDownload(audioListModel model, audioViewHolder holder, int position) {
        splash.selectedSongId = model.getSongId();

        File videoFile = new File(dir.getAbsolutePath() + File.separator + model.getSongName() + ".mp4");
        if (videoFile.exists() && model.isDownloaded()) {
            //Video is downloaded so preview it
            if (Constant.getAudioVideoChecBoxSelectionId(context) == 0) {
                playAudioFilePreview(model, holder, position);
            } else {
                if (Constant.getAudioVideoChecBoxSelectionId(context) == 1) {
                    videoInterFace.showVideoPreview(model);
                }
            }

        } else {
                videoInterFace.downloadFile(model);

        }
    }

    private void playAudioFilePreview(audioListModel model, audioViewHolder holder, int position) {
        // The play icon is selected only on the row at mCurrentPlayingPosition, so a second tap on
        // the playing row stops it.
        if (holder.audioPlayImageView.isSelected()) {
            holder.audioListImageView.setSelected(false);
            notifyItemChanged(position);
            mCurrentPlayingPosition = -1;
            pauseStopMediaPlayer();
        } else {
            // Any other preview is stopped first; startMediaPlayer creates a player only when none
            // is held, and pauseStopMediaPlayer clears the field only when the old player was
            // still playing.
            pauseStopMediaPlayer();
            mCurrentPlayingPosition = holder.getAdapterPosition();
            notifyItemChanged(position);
            startMediaPlayer(model, position, holder);
            // A full refresh redraws every row so the one that played before loses its playing
            // state.
            notifyDataSetChanged();
        }

    }


    /**
     * The message names audio or video to match the current mode; the OK button only dismisses the
     * dialog.
     */
    private void showDownloadFirstAlert() {
        if (Constant.getAudioVideoChecBoxSelectionId(context) == 0) {
            new AlertDialog.Builder(context).setTitle("Fake Call").
                    setMessage("Please download the audio to select it.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    }).show();
        } else {
            new AlertDialog.Builder(context).setTitle("Fake Call").
                    setMessage("Please download the video to select it.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    }).show();

        }

    }

    /**
     * The parameter shadows the field and becomes the new highlighted row. The context must be an
     * Activity, since the choice is returned through setResult and the screen is finished; any
     * playing preview is stopped before leaving.
     */
    private void selectItem(audioListModel model, int lastSelectedPosition) {
        this.lastSelectedPosition = lastSelectedPosition;
        notifyItemChanged(lastSelectedPosition);
        splash.selectedSongId = model.getSongId();
        pauseStopMediaPlayer();
        // The result carries the name, saved file path and thumbnail path of the chosen clip.
        Intent intent = new Intent();
        intent.putExtra("audioName", model.getSongName());
        intent.putExtra("audioSource", model.getSongSavedFilePath());
        intent.putExtra("audioImage", model.getSongSavedThumbnailFilePath());
        // Audio mode saves the id and model under the audio keys; video mode saves id, name and
        // model under the video keys, so the two choices are kept apart.
        if (Constant.getAudioVideoChecBoxSelectionId(context) == 0) {
            Constant.saveAudioSelectionId(context, model.getSongId());
            Constant.saveAudioModelInPref(context, model);

        } else {

            Constant.saveSelectedVideoId(context, model.getSongId());
            Constant.saveSelectedVideoName(context, model.getSongName());
            Constant.saveModelInPref(context, model);
        }
        // Besides the saved preferences, the chosen URL and name are also kept in static fields of
        // Constant.
        Constant.selectedSongToPlay = model.getSongUrl();
        Constant.selectedSongName = model.getSongName();
        ((Activity) context).setResult(Activity.RESULT_OK, intent);
        ((Activity) context).finish();
    }

    /**
     * Creates and starts a player from the song URL only when none is held; if one is held, the
     * call does nothing.
     */
    private void startMediaPlayer(audioListModel model, int playingPosition, audioViewHolder holder) {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(context, Uri.parse(model.getSongUrl()));
            // create returns null when the clip can't be prepared, e.g. offline. Nothing plays and
            // the row is not shown as playing.
            if (mediaPlayer == null) {
                mCurrentPlayingPosition = -1;
                return;
            }
            // The listener keeps this row's holder and position, so the end of playback clears the
            // state of the row that started it.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    audioListAdapter.pauseStopMediaPlayer();
                    holder.audioListImageView.setSelected(false);
                    notifyItemChanged(playingPosition);
                    mCurrentPlayingPosition = -1;
                    // After completion isPlaying() is false, so pauseStopMediaPlayer leaves the
                    // player in place. It is released here and the field cleared, so the next
                    // preview creates a new one.
                    mp.release();
                    mediaPlayer = null;
                }
            });
            mediaPlayer.start();
        }


    }

    /**
     * Stops, resets and releases the shared player, but only while it is playing; a created player
     * that has finished or not started is left in place.
     */
    public static void pauseStopMediaPlayer() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

    }


    @Override
    public int getItemCount() {
        return audioListModelArrayList.size();
    }


    /**
     * Stops a playing preview through the static pauseStopMediaPlayer; it is the adapter's only
     * teardown step.
     */
    public void onDestroyAdapter() {
        pauseStopMediaPlayer();
    }


    /**
     * Caches the card, image, selection mark, play icon and name views of one audio_raw_item row.
     */
    public class audioViewHolder extends RecyclerView.ViewHolder {
        MaterialCardView cardView;
        ImageView audioListImageView, audioListSelectionImageView, audioPlayImageView;
        TextView audioListNameTextView;

        public audioViewHolder(@NonNull View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.raw_item_audio_card_view);
            audioListImageView = itemView.findViewById(R.id.raw_item_audio_image_view);
            audioListSelectionImageView = itemView.findViewById(R.id.raw_item_audio_selection_imageVIew);
            audioPlayImageView = itemView.findViewById(R.id.raw_item_audio_play_imageview);
            audioListNameTextView = itemView.findViewById(R.id.raw_item_audio_name_text_view);


        }


    }


}
