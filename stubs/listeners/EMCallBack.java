// Stand-in for the Hyphenate SDK's message status callback, as the app's chat screens call it.
package listeners;

public interface EMCallBack {
    void onSuccess();
}
