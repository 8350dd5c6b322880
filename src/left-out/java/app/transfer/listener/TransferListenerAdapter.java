/*
 * Turns TransferListener callbacks into EventDispatcher calls. Errors, cancellations, sent
 * requests, received responses, successes and retries are forwarded to the matching dispatch
 * method. The progress, headers, redirect, will-retry and download-started callbacks are empty
 * hooks for subclasses to override. Each adapter is wired to its dispatcher during construction.
 * onError and onCancelled are final, so a subclass cannot stop those two events from reaching the
 * dispatcher.
 */
package app.transfer.listener;

import app.event.EventDispatcher;
import app.transfer.DownloadTask;
import app.transfer.TransferListener;
import app.transfer.info.RequestInfo;
import app.transfer.result.TaskResultCause;
import app.transfer.result.TaskRetryCause;

import java.util.Map;

public abstract class TransferListenerAdapter implements TransferListener, EventDispatcher.Listener {
    final EventDispatcher dispatcher;

    /**
     * setListener runs inside the constructor, so the dispatcher already holds this adapter before
     * any subclass constructor body has run.
     */
    TransferListenerAdapter(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        dispatcher.setListener(this);
    }

    /**
     * Builds a new dispatcher, so every adapter made this way has its own EventDispatcher.
     */
    public TransferListenerAdapter() {
        this(new EventDispatcher());
    }

    @Override // TransferListener
    public final void onError(DownloadTask task, TaskResultCause cause, Exception realCause) {
        this.dispatcher.dispatchError(task, cause, realCause);
    }
    @Override // TransferListener
    public void onProgress(DownloadTask task, int index, long bytes) {}
    @Override // TransferListener
    public void onRequestSent(DownloadTask task, RequestInfo request, TaskRetryCause retryCause) {
        this.dispatcher.dispatchRequestSent(task, request, retryCause);
    }
    /**
     * Only the task is dispatched; code, contentLength and responseHeaders are not passed on
     * unless a subclass overrides this.
     */
    @Override // TransferListener
    public void onSuccess(DownloadTask task, int code, int contentLength, Map responseHeaders) {
        this.dispatcher.dispatchSuccess(task);
    }
    /**
     * Passes bytes on to the dispatcher but drops index.
     */
    @Override // TransferListener
    public void onRetry(DownloadTask task, int index, long bytes) {
        this.dispatcher.dispatchRetry(task, bytes);
    }
    @Override // TransferListener
    public void onHeadersReceived(DownloadTask task, Map responseHeaders) {}
    @Override // TransferListener
    public void onRedirect(DownloadTask task, int code, Map responseHeaders) {}
    @Override // TransferListener
    public final void onCancelled(DownloadTask task) {
        this.dispatcher.dispatchCancelled(task);
    }
    @Override // TransferListener
    public void onWillRetry(DownloadTask task, int code, Map responseHeaders) {}
    @Override // TransferListener
    public void onDownloadStarted(DownloadTask task, int index, long bytes) {}

    @Override // TransferListener
    public void onResponseReceived(DownloadTask task, RequestInfo request) {
        this.dispatcher.dispatchResponseReceived(task, request);
    }
}
