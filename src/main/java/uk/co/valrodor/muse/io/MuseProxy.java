/*
 * Gives callers one object to connect to a Muse server, queue commands and register callbacks. The
 * constructor shares one LinkedBlockingQueue between a RequestHandler, reached through
 * sendCommand, and a MuseServerClient, which owns the socket and worker threads. start reports
 * failures to the IOError handler and the outcome to the IOConnected handler, so both must be set
 * before start to be told.
 */
package uk.co.valrodor.muse.io;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.io.interfaces.IOConnected;
import uk.co.valrodor.muse.io.interfaces.IOError;
import uk.co.valrodor.muse.io.interfaces.SiErrorResponseHandler;
import uk.co.valrodor.muse.io.interfaces.SocketExceptionCallback;

public class MuseProxy {

    private final MuseServerClient proxy;
    private final RequestHandler requestHandler;
    private final String mName;
    private static final Logger LOGGER = LoggerFactory.getLogger(MuseProxy.class);
    
    private IOConnected ioConnectedHandler;
    private IOError errorHandler;
    
    public MuseProxy(String ipAddress, Integer securePort, Integer insecurePort, String name) {
        BlockingQueue<Command> requestQueue=new LinkedBlockingQueue<Command>();
        ResponseHandler respHandler = new ResponseHandler();
        this.requestHandler = new RequestHandler(requestQueue);
        this.proxy=new MuseServerClient(ipAddress, securePort, insecurePort, requestQueue, respHandler);          
        this.mName = name;
    }

    public void start() {
        
        // Returning here means a repeated start neither reconnects nor fires either handler.
        if(isConnected()) {
            return;
        }

        // The flag lets the finally block call the error handler once for any of the caught
        // IOException kinds. A runtime exception escapes with neither handler called.
        boolean exception=false;
        try {            
            proxy.connect(this.mName);
        }
        catch(UnknownHostException uhe ) {
            exception=true;
            LOGGER.warn("MuseProxy.start() UnknownHostException");
        }
        catch(SocketTimeoutException stoe) {
            exception=true;
            LOGGER.warn("MuseProxy.start() Socket timeout");
        }
        catch(SocketException se) {
            exception=true;
            LOGGER.warn("MuseProxy.start() SocketException", se);
        }
        catch(IOException ioe) {
            exception=true;
            LOGGER.warn("MuseProxy.start() IOException", ioe);
        }
        finally {
            if(exception && this.errorHandler!=null ) {
                this.errorHandler.execute();
            }
        }
        // Reached after success and after a caught failure, with the current state. After a
        // failure this is false, as it is when connect returns false without throwing.
        if(this.ioConnectedHandler!=null) {
            this.ioConnectedHandler.execute(isConnected());
        }
    }
  
    public void stop() {
        this.proxy.disconnect();      
    }
        
    public boolean isConnected() {
        return this.proxy.isConnected();
    }
    
    public void sendCommand(Command command) {
        this.requestHandler.sendCommand(command);    
    }

    /**
     * Differs from stop only by then calling clearRequests on the request handler.
     */
    public void close() {
        this.stop();
        this.requestHandler.clearRequests();
    }
        
    public void setIOConnectedHandler(IOConnected connectedHandler) {
        this.ioConnectedHandler = connectedHandler;
    }
    
    public void setIOErrorHandler(IOError e) {
        this.errorHandler = e;
    }

    public void setErrorResponseHandler(final SiErrorResponseHandler errorResponseHandler) {
        this.proxy.setErrorResponseHandler(errorResponseHandler);
    }
    
    public void setSocketExceptionCallback(final SocketExceptionCallback socketExceptionCallback) {
        proxy.setSocketExceptionCallback(socketExceptionCallback);
    }

    /**
     * Set the ping interval, which is how often the server is pinged.
     * @param pingInterval update interval, if interval is < 1 no ping will be sent. 
     */
    public void setPingInterval(int pingInterval) {
        // The client replaces its ping thread at once only while connected; otherwise the value is
        // used at the next connect.
        this.proxy.setPingInterval(pingInterval);
    }
}
