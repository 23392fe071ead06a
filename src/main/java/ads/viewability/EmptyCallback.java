package ads.viewability;

// What an ImpressionSender hands each state it sends. No measurement script takes the states in this
// app, so it does nothing with them but keep the last one for a reader.
class EmptyCallback {
    static volatile String lastState;

    void onSent(String state) {
        lastState = state;
    }
}
