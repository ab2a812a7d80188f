// Stand-in for the card-scan SDK's MkxBackCards: told the cards recognised on an uploaded image
// (code 0 = the image was read; cards may then still be empty; json = the cards as a JSON array).
package cn.meldetro.uploadSdk;

public interface MkxBackCards {
    void onBack(int code, String json, MkxCard[] cards);
}
