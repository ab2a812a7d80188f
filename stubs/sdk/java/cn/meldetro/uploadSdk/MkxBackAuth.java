// Stand-in for the card-scan SDK's MkxBackAuth: told the outcome of MkxServer's authorisation
// (code 0 = authorised, message = the authorised package).
package cn.meldetro.uploadSdk;

public interface MkxBackAuth {
    void onBack(int code, String message);
}
