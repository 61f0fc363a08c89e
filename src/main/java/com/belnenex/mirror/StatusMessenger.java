/*
 * Forwards listener statuses from whichever thread reports them to the service's handler as
 * message 1 (STARTED), 3 (STOP) or 2 (any other status), so the handling runs on the handler's
 * thread.
 */
package com.belnenex.mirror;

final class StatusMessenger implements MirrorStatusListener
{
    final MirrorScreenCaptureService service;

    StatusMessenger(MirrorScreenCaptureService service)
    {
        this.service = service;
    }

    @Override
    public final void onStatus(int status)
    {
        if (status == STARTED)
        {
            service.handler.sendEmptyMessage(1);
        } else if (status == STOP)
        {
            service.handler.sendEmptyMessage(3);
        } else
        {
            service.handler.sendEmptyMessage(2);
        }
    }
}
