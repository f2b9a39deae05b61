package com.Torreto;

import com.zerog.ia.api.pub.CustomCodeRule;

import java.io.IOException;
import java.net.ServerSocket;

public class RuleCheckLaunchTQServer extends CustomCodeRule
{
    /**
     * Returns false when the entered port can be bound. Otherwise it returns true and writes back
     * the first bindable port below 32767, in steps of 2033, if there is one.
     */
    public boolean evaluateRule() {
        ruleProxy.substitute("$USER_INPUT_SERVER_IP");
        String IPPort = ruleProxy.substitute("$USER_INPUT_SERVER_PORT$");
        int port = 0;
        
        ServerSocket socket = null;
        boolean IsPortOK = false;
        
        try {
            // Blank or non-numeric text leaves port 0, so probing starts at 2033.
            port = Integer.parseInt(IPPort.trim());
        }  catch (NumberFormatException exception) { }
        
        if (port != 0){
            // The socket only tests that the port can be bound and is closed at once.
            try { socket = new ServerSocket(port); } catch (IOException e) { } catch (SecurityException e) {}
            if (socket != null){
                try { socket.close(); } catch (IOException e) { }
                socket = null;
                return(false);
            }    
        }
        
        // the given port is not free: step through further ports until one can be bound
        if (IsPortOK == false){
            while (port < 32767){
                port = port + 2033;
                try { socket = new ServerSocket(port); } catch (IOException e) { } catch (SecurityException e) {}
                if (socket != null){
                    try { socket.close(); } catch (IOException e) { }
                    socket = null;
                    break;
                }    
            }
            // A port found at or beyond 32767 is not offered; the entered port stays busy.
            if (port >= 32767){
                return(true);
            }    
            else{
                String portText = Integer.toString(port);
                ruleProxy.setVariable("$USER_INPUT_SERVER_PORT$", portText);
                return(true);
            }    
        }
        
        return(true);
    }

    
}
