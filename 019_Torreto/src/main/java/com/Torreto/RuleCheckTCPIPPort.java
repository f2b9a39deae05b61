package com.Torreto;

import com.zerog.ia.api.pub.CustomCodeRule;

import java.io.IOException;
import java.net.ServerSocket;

public class RuleCheckTCPIPPort extends CustomCodeRule
{
    /**
     * False when the entered port binds. Otherwise true is returned and the first bindable port
     * below 32767, in steps of 2033, is stored if there is one.
     */
    public boolean evaluateRule() {
        String portText = ruleProxy.substitute("$USER_INPUT_SERVER_PORT$");
        int port = 0;
        
        ServerSocket socket = null;
        boolean IsPortOK = false;
        
        try {
            // Non-numeric input leaves port 0, so probing tries 2033, 4066 and onwards.
            port = Integer.parseInt(portText.trim());
        }  catch (NumberFormatException exception) { }
        
        if (port != 0){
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
                // For example, from 8080 the tries are 10113, 12146 and so on until one binds.
                port = port + 2033;
                try { socket = new ServerSocket(port); } catch (IOException e) { } catch (SecurityException e) {}
                if (socket != null){
                    try { socket.close(); } catch (IOException e) { }
                    socket = null;
                    break;
                }    
            }
            // A hit at or beyond 32767 is not offered; the entered port stays busy.
            if (port >= 32767){
                return(true);
            }    
            else{
                portText = Integer.toString(port);
                ruleProxy.setVariable("$USER_INPUT_SERVER_PORT$",portText);
                return(true);
            }    
        }
        
        return(true);
    }
}
