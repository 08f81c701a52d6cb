/*
 * Holds one static placeholder string for a native ad placement identifier.
 */
package alribex.videoplayerall.Common;

public class Ad_Id_File {
    public static String FB_NATIVE_PUB_ID="YOUR_FB_NATIVE_PLACEMENT_ID";

}
