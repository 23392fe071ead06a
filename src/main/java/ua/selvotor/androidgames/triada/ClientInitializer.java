/*
 * Builds the handler chain for each new client channel to the game server. Incoming bytes pass TLS
 * first, are cut into lines, decoded to strings and handed to ServerMessageHandler, while outgoing
 * strings are encoded to bytes on the way out.
 */
package ua.selvotor.androidgames.triada;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.DelimiterBasedFrameDecoder;
import io.netty.handler.codec.Delimiters;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.handler.ssl.SslContext;

public class ClientInitializer extends ChannelInitializer<SocketChannel> {

    private final SslContext sslContext;

    public ClientInitializer(SslContext sslContext) {
        this.sslContext = sslContext;
    }

    @Override
    public void initChannel(SocketChannel ch) throws Exception {
        ChannelPipeline pipeline = ch.pipeline();

        // TLS is added first, so every later handler works on plain text. NetworkClient's host and
        // port are passed to the TLS engine as the peer.
        pipeline.addLast(sslContext.newHandler(ch.alloc(), NetworkClient.HOST, NetworkClient.PORT));

        // Lines are split on CR LF or LF with the ending stripped. A line over 8192 bytes without
        // a delimiter is rejected by the decoder.
        pipeline.addLast(new DelimiterBasedFrameDecoder(8192, Delimiters.lineDelimiter()));
        pipeline.addLast(new StringDecoder());
        pipeline.addLast(new StringEncoder());


        pipeline.addLast(new ServerMessageHandler());
    }
}
