/*
 * Holds one TLS connection to the game server. connect() creates an event loop group and a
 * bootstrap using ClientInitializer, then blocks until the connection is made. send() writes one
 * line while the channel is active. shutdown() clears the online flags and stops the group. Any
 * failure in connect or send leaves MainGame.connected and ScoreStorage.online false. HOST and
 * PORT come from system properties with defaults, and ClientInitializer also reads them.
 */
package ua.selvotor.androidgames.triada;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;

import java.net.InetSocketAddress;

public final class NetworkClient {
     static final String HOST = System.getProperty("host", "203.0.113.10");
     static final int PORT = Integer.parseInt(System.getProperty("port", "8992"));
    EventLoopGroup group;
    Channel ch;
    boolean wait=false;
    /**
     * group is created only in connect, so connect must run before shutdown.
     */
    public void shutdown() {
        MainGame.connected=false;
        ScoreStorage.online=false;
        group.shutdownGracefully();
    }
    public void send(final String line){
        if(ch!=null) {
            if (ch.isActive()) {
                // The line ending is appended here, so callers pass bare text. It matches the line
                // framing that ClientInitializer installs.
                ch.writeAndFlush(line + "\r\n");

            }else{
                MainGame.connected=false;
                ScoreStorage.online=false;
            }
        }else{
            MainGame.connected=false;
            ScoreStorage.online=false;
        }
    }
    public void connect() {

        // A new group is made on every call, so only the last one is kept in the field.
        group = new NioEventLoopGroup();
        try {
            final SslContext sslCtx = SslContextBuilder.forClient().build();

            final Bootstrap b = new Bootstrap();
            b.group(group)
                    .channel(NioSocketChannel.class)
                    .handler(new ClientInitializer(sslCtx));
             // sync() blocks the calling thread until the attempt ends and rethrows a failed
             // connect, which sends control to the catch.
             ch = b.connect(new InetSocketAddress(HOST, PORT)).sync().channel();
             if(ch==null){
                 MainGame.connected=false;
                 ScoreStorage.online=false;
             }else{
                 MainGame.connected=true;
             }
            System.out.println("ChannelFutureChannelFutureChannelFutureChannelFutureChannelFutureChannelFuture");
                // With wait set, connect also blocks until the channel closes. wait starts false
                // and nothing here changes it, so connect normally returns once connected.
                if(wait) {
                    ch.closeFuture().sync();
                }

        }catch (Exception e){
            group.shutdownGracefully();
            MainGame.connected=false;
            ScoreStorage.online=false;
            e.printStackTrace();

        }

    }
}
