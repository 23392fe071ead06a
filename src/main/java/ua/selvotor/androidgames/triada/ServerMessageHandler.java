/*
 * Handles each text line from the server. The first colon-separated field is parsed as a numeric
 * code, and the switch copies the other fields into static state on the screens, the game board
 * and ScoreStorage, where the game loop picks them up. Empty lines return at once. A first field
 * that is not an integer becomes code 0, which matches no case, so the line is ignored, as are
 * unlisted codes.
 */
package ua.selvotor.androidgames.triada;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

public class ServerMessageHandler extends SimpleChannelInboundHandler<String> {
    /**
     * parseInt throws NumberFormatException for null, empty and non-numeric text, and each of
     * those is reported as false.
     */
    public static boolean isInteger(String s) {
        try {
            Integer.parseInt(s);
        } catch(NumberFormatException e) {
            return false;
        }
        return true;
    }
    @Override
    public void channelRead0(ChannelHandlerContext ctx, String msg) throws Exception {
        if(msg.length()==0) return;
        // Each case reads fixed positions. A line with too few fields throws
        // ArrayIndexOutOfBoundsException out of this method, and split also drops trailing empty
        // fields.
        String[] parts = msg.split(":");
        int  code=0;
        if(parts[0]!=null&&isInteger(parts[0])) {
            code = Integer.parseInt(parts[0]);
        }
        switch (code) {
            case 10:{
                AuthScreen.screenState=8;

                break;
            }
            case 20:{
                AuthScreen.pendingScreen=20;

                break;
            }

            case 40:{
                AuthScreen.pendingScreen=40;

                break;
            }
            case 50:{
                AuthScreen.pendingScreen=50;
                break;
            }

            case 60:{
                // Format is 60:token:name:flag. For example, "60:t1:p1:1" stores t1 as the session
                // tag and p1 as the name, and sets menu state 10. Any other integer flag gives
                // state 20, and a non-integer throws.
                String token=parts[1];
                String name=parts[2];
                int online=Integer.parseInt(parts[3]);
                ScoreStorage.sessionTag=token;
                GameScreen3.playerName=name;
                if(online==1){
                    MainMenuScreen.state=10;
                }else{
                    MainMenuScreen.state=20;
                }

                break;
            }

            case 70:{
                // Only the second field is passed on, so any text after a further colon in a
                // message 70 is dropped.
                GameScreen3.board.applyMove(parts[1]);
                break;
            }
            case 750:{
                GameScreen4.platformName=parts[1];
                MainMenuScreen.state=30;
                break;
            }

            case 800:{
                GameScreen3.board.addElementsFromString(parts[1]);
                break;
            }
            case 90:{
                // Message 90 ignores parts[1]. It loads the board from the third field and then
                // appends the fourth, in that order.
                GameScreen3.board.loadBoard(parts[2]);
                GameScreen3.board.appendElements(parts[3]);
                break;
            }
            case 110:{
                // The whole raw line is stored, including its code and colons, instead of a single
                // field.
                ScoreStorage.lastLine=msg;
                MenuScreen.state=5;
                break;
            }
            case 770:{
                // the flag is static on the state's class
                GameScreen4.gameState.restartPending=true;
                break;
            }
            case 80:{
                AuthScreen.screenState=8;
                if(parts[4]!=null){
                    Integer.parseInt(parts[4]);
                }
                break;
            }
        }

    }
}
