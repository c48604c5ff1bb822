/*
 * Loads the style list once and applies a style to an image by running a filter job on the server,
 * keeping each result as a JPEG in the session folder. applyStyle first looks for a cached result
 * file. Otherwise the first job uploads the image, and later jobs only refilter the job id saved
 * from the first success. StyleProcessTask sends the job request, polls progress, downloads the
 * result and saves it, reporting progress and the outcome to EditOperations on the main thread.
 * getStyles must have succeeded before getStyle can be used.
 */
package com.priterix.api;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.priterix.edit.callbacks.EditOperations;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/*
 * Fetches the styles and runs the filter jobs on the server,
 * caching results in the session folder
 */
public class StylesModule implements StylesSource {

    protected FilterApi api;
    private File sessionDir;
    private List<Style> cachedStyles;
    /**
     * Server id of the first job that finished, or -1 until one completes; once set it is never
     * replaced.
     */
    private int savedJobId;

    public StylesModule(FilterApi api, File sessionDir) {
        this.api = api;
        this.sessionDir = sessionDir;

        // mkdir returns false when the folder already exists, so the error is thrown only when the
        // folder neither exists as a directory nor could be created.
        boolean dirCreated = this.sessionDir.mkdir();
        if (!sessionDir.isDirectory()) {
            if (!dirCreated) {
                throw new IllegalArgumentException("Error creating session folder");
            }
        }

        // debugging
        Log.d("StylesModule", "StylesModule: clear savedJob");
        savedJobId = -1;
    }

    private String buildResultUrl(int jobId, int styleId) {
        return "https://api.styles-server.example/resources/filterjobs/" + jobId + "_" + styleId + "_res.jpg";
    }

    @Override
    public List<Style> getStyles() {
        // A failed fetch returns null, which leaves the cache empty, so the next call tries the
        // network again.
        if (cachedStyles == null) {
            Log.d("StylesModule", "getStyles from web");
            cachedStyles = fetchStyles();
        } else {
            Log.d("StylesModule", "getStyles cached");
        }
        return cachedStyles;
    }

    private List<Style> fetchStyles() {
        Call<StylesResponse> call = api.getApp("3");
        Response<StylesResponse> resp;
        try {
            // execute is synchronous and blocks the calling thread; an unsuccessful status and an
            // IOException both yield null.
            resp = call.execute();
            if (resp.isSuccessful()) {
                return resp.body().getStyles();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Style getStyle(int styleId) {
        // Reads only the cache, so it throws until getStyles has loaded the list; an unknown id
        // returns null.
        if (cachedStyles == null) throw new IllegalArgumentException("Styles are not initialized yet!");
        for (Style style : cachedStyles) {
            if (style.getId() == styleId) return style;
        }
        return null;
    }

    @Override
    public void applyStyle(File inputFile, Style style, EditOperations editOps) {
        File outputFile = sessionFile(inputFile, style.getId());

        // An empty file counts as missing, so a result whose download left zero bytes is requested
        // again.
        if (outputFile.exists() && outputFile.length() > 0) {
            editOps.openFile(outputFile);
        } else {
            // The image is uploaded only while no job id is saved; after that, new styles refilter
            // the saved job without sending the image again.
            if (savedJobId == -1) {
                startUploadJob(inputFile, style, editOps, outputFile);
            } else {
                startRefilterJob(savedJobId, style, editOps, outputFile);
            }
        }
    }

    private void startUploadJob(File inputFile, Style style, EditOperations editOps, File outputFile) {
        // editOps.save() runs before the request is built, in both job paths.
        editOps.save();
        Log.d("StylesModule", "startUploadJob: input " + inputFile.getAbsolutePath() +
                " style " + style.getId() + " to " + outputFile.getAbsolutePath());

        String uri = Uri.fromFile(inputFile).toString();
        // The file part takes its media type from the file name's extension and carries no file
        // name of its own; the style part sends the id as text.
        MultipartBody.Part fbody = MultipartBody.Part.createFormData("filterjob[file]", null, RequestBody.create(MediaType.parse(URLConnection.guessContentTypeFromName(uri)), inputFile));
        MultipartBody.Part sbody = MultipartBody.Part.createFormData("filterjob[style_id]", "" + style.getId());
        Call<FilterJob> call = api.uploadJob(sbody, fbody);
        new StyleProcessTask(call, style, editOps, outputFile).execute();
    }

    private void startRefilterJob(int jobId, Style style, EditOperations editOps, File outputFile) {
        editOps.save();
        Log.d("StylesModule", "startRefilterJob: id " + jobId + " style " + style.getId() + " to " + outputFile.getAbsolutePath());
        MultipartBody.Part sbody = MultipartBody.Part.createFormData("filterjob[style_id]", "" + style.getId());
        Call<FilterJob> call = api.refilterJob(jobId, sbody);
        new StyleProcessTask(call, style, editOps, outputFile).execute();
    }

    private File sessionFile(File originalInput, int styleId) {
        // The name joins the input File's hash with the style id, e.g. 12345_7.jpg, so the same
        // input and style map to the same cache file.
        return new File(sessionDir, originalInput.hashCode() + "_" + styleId + ".jpg");
    }

    /**
     * Copies the body to outputFile in 4096-byte chunks and returns true; any read, write or close
     * failure deletes the partial file and returns false.
     */
    private boolean saveResponse(ResponseBody body, File outputFile) {
        InputStream is = null;
        OutputStream os = null;
        try {
            byte[] fileReader = new byte[4096];

            long fileSize = body.contentLength();
            long fileSizeDownloaded = 0;

            is = body.byteStream();
            os = new FileOutputStream(outputFile);

            while (true) {
                int read = is.read(fileReader);

                if (read == -1) {
                    break;
                }

                os.write(fileReader, 0, read);

                fileSizeDownloaded += read;

                Log.d("StylesModule", "file download: " + fileSizeDownloaded + " of " + fileSize);
            }

            os.flush();

            return true;
        } catch (IOException e) {
            outputFile.delete();
            return false;
        } finally {
            try {
                if (is != null) is.close();
                if (os != null) os.close();
            } catch (IOException e) {
                // a failed close counts as a failed download
                outputFile.delete();
                return false;
            }
        }
    }

    /**
     * Carries one job from request to saved file: doInBackground runs off the main thread, while
     * onProgressUpdate and onPostExecute run on it.
     */
    private class StyleProcessTask extends AsyncTask<Void, Integer, File> {
        private Call<FilterJob> call;
        private Style style;
        private EditOperations editOps;
        private File resultFile;

        StyleProcessTask(Call<FilterJob> call, Style style, EditOperations editOps, File outputFile) {
            this.call = call;
            this.style = style;
            this.editOps = editOps;
            this.resultFile = outputFile;
        }

        @Override
        protected File doInBackground(Void... voids) {
            try {
                // Progress starts at 0, then moves to 20 plus the progress in the job reply.
                publishProgress(0);
                Response<FilterJob> response = call.execute();
                if (response.isSuccessful()) {
                    int baseProgress = 20;
                    publishProgress(baseProgress + response.body().getProgress());

                    int jobId = response.body().getId();
                    Log.d("StylesModule", "doInBackground: new job id " + jobId);
                    int progress = 0;
                    int maxRequestCount = 30;
                    // Polls at most 30 times, one second apart; if progress never reaches 100,
                    // nothing is downloaded and the result is null.
                    for (int i = 0; i < maxRequestCount; i++) {
                        Call<JobProgress> pc = api.getFilterJob(jobId);
                        Response<JobProgress> pr = pc.execute();
                        if (pr.isSuccessful()) {
                            progress = pr.body().getProgress();
                            // Maps server progress into the 20 to 90 range and adds the poll
                            // count; progress 50 on poll i = 3 gives 20 + 35 + 3 = 58, and the cap
                            // holds it at 90.
                            int realProgress = baseProgress + (int) (progress * 0.7f) + i;
                            publishProgress(Math.min(realProgress, 90));
                            if (progress == 100) break;
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) { e.printStackTrace(); }
                        } else {
                            Log.e("StylesModule", "startStyleProcessing not succesful " + pr.code() + " " + pr.message());
                            return null;
                        }
                    }

                    if (progress == 100) {
                        String url = buildResultUrl(jobId, style.getId());
                        // Only the first finished job's id is kept, and later applyStyle calls
                        // refilter that job.
                        if (savedJobId == -1) {
                            savedJobId = jobId;
                        }

                        Log.d("StylesModule", "startStyleProcessing: " + url + " to " + resultFile.getAbsolutePath());

                        Response<ResponseBody> resp = null;
                        int downloadTries = 5;
                        int i = 0;
                        // Tries the download up to six times (i from 0 to 5), pausing one second
                        // after each failure; resp keeps the last reply.
                        do {
                            Call<ResponseBody> fc = api.downloadFile(url);
                            resp = fc.execute();
                            if (resp.isSuccessful()) break;
                            else {
                                Log.e("StylesModule", "Server contact " + i + " to download failed " + resp.code() + " " + resp.message());
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) { e.printStackTrace(); }
                            }
                            i++;
                        } while (i <= downloadTries);

                        // 100 is published even when the download failed; onPostExecute then
                        // reports the failure.
                        publishProgress(100);

                        if (resp.isSuccessful() && saveResponse(resp.body(), resultFile)) {
                            return resultFile;
                        } else {
                            Log.e("StylesModule", "Error in download " + url + " to " + resultFile);
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            editOps.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(File result) {
            if (result != null) {
                editOps.openFile(result);
            } else {
                // A null result from a failed call, a stalled job, a failed download or an
                // IOException is reported with -24; cancellation reports -23 instead.
                editOps.showError(-24);
            }
        }

        @Override
        protected void onCancelled() {
            editOps.showError(-23);
        }
    }
}
