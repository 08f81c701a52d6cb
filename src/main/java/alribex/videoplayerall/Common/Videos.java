/*
 * Mutable all-String record for one video; CommonApp parses date and duration as milliseconds.
 */
package alribex.videoplayerall.Common;

public class Videos {

    public String filePath;
    public String thumbPath;
    public String title;
    public String mimeType;
    public String date;
    public String _id;
    public String resolution;
    public String duration;
    public String is_ads;
}
