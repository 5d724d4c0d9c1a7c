package app.vimeo;

import java.util.ArrayList;

import app.browser.model.DownloadItem;

/** What a Vimeo player config offers: the video's title and one item per progressive file. */
public class VimeoConfig {
    public String title;
    public ArrayList<DownloadItem> items = new ArrayList<>();
}
