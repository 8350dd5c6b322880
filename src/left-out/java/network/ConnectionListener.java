/*
 * Receives callbacks across a network call's lifecycle: dispatch, proxy and route selection, the
 * start, acquisition and release of connections, headers, cookies, responses, errors and
 * cancellation. It also answers queries such as whether to verify, whether the call is canceled,
 * and what the current socket and route are.
 */
package network;

import transport.BrandedHeaderView;
import transport.FreeBetGateway;
import transport.PhoneSignupView;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.net.Socket;
import java.util.List;

public interface ConnectionListener {

    void onAcquired(EngagementView route);

    void addAttempt(Attempt attempt);

    void onCall(FreeBetGateway source);

    boolean shouldVerify();

    void removeAttempt(Attempt attempt);

    void onReleased(EngagementView route);

    void onResponse(Response response);

    void onHeaderView(BrandedHeaderView view);

    void onProxy(String proxy);

    boolean isCanceled();

    /**
     * The headers list is a raw List, so its element type is not checked here.
     */
    void onHeaders(String message, List headers);

    void onError(FreeBetGateway source, Request request, IOException ioe);

    void onConnected(EngagementView route);

    void onCookies(Response response, List cookies);

    void onClosed(EngagementView route);

    void onCancel();

    void onSelected(EngagementView route);

    void onCallEnd(FreeBetGateway source);

    Socket getSocket();

    void onConnectStart(PhoneSignupView connection, FreeBetGateway source);

    EngagementView getRoute();

    void onConnectionAcquired(PhoneSignupView connection);

    void onConnectionReleased(PhoneSignupView connection);

    void onDispatch(FreeBetGateway source, Request request);
}
