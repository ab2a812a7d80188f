// Stand-in for the card-scan SDK's MkxBackUpload: told each step of MkxServer.uploadImage.
// eventType 0 = upload started (uuidOrPath = the image path given), 1 = uploaded (uuidOrPath = the
// card's uuid, result 0), 2 = failed (uuidOrPath = the image path given, so it can be retried;
// result non-zero, info = why).
package cn.meldetro.uploadSdk;

public interface MkxBackUpload {
    void onBack(int result, String info, String uuidOrPath, int eventType);
}
