package Upstream.JUME;

import java.awt.Button;
import java.awt.Panel;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Class of the zoom-buttons on the <code>StructureDisplay</code> panel.
 */

class Zoom extends Panel
{
    double value = 1.0;
    /**
     * -1, 0 or +1, set by which third of the button was pressed.
     */
    int increase;

    Button zoom_button;
    ButtonTimer timer = null;
    /**
     * Milliseconds between timer actions.
     */
    int delay;

    StructureDrawing sd;
    
   /**
    * Timer-thread for the zoom buttons.
    * 
    * While the button is pressed, the timer wakes up repeatedly and lets
    * the zoom button change the zoom factor, until the button is released.
    */
    static class ButtonTimer extends Thread 
    {
        private final Zoom zoom;

        public void run()
        {
            // Loops until mouseReleased stops the thread; the loop has no other exit.
            while(true) {
                // Run the timer action of the control
                zoom.timerAction();
                // Wait delay before running the action again
                try { sleep(zoom.delay); } catch (InterruptedException e) { }
            }
        }

        ButtonTimer(Zoom zoom)
        {
            this.zoom=zoom;
        }
    }

    /**
     * Constructor connects mouse-listeners to button.
     * 
     * The zoom button consists actually of three fields; decrease, reset and increase.
     * The width of the label is divided between the three fields.
     *
     * @param label Zoom button label.
     * @param delay Delay time for the ButtonTimer class.
     * @param sd The <code>StructureDrawing</code> object needed for the zoom buttons.
     */

    Zoom(String label,int delay,StructureDrawing sd)
    {
        MouseListener ml = new MouseAdapter()
            {
                // Begin button pressing 
                public void mousePressed(MouseEvent e)
                {
                    System.out.println("Mouse pressed");
                    // Left third zooms out, middle third resets, right third zooms in. E.g. on a
                    // 90 pixel wide button x<30 gives -1, x<60 gives 0, otherwise +1.
                    increase = e.getX()<zoom_button.getSize().width/3?-1
                                : e.getX()<zoom_button.getSize().width*2/3?0:+1;
                    // A new timer per press; the action runs at once and then every delay
                    // milliseconds.
                    timer = new ButtonTimer(Zoom.this);
                    timer.start();
                }

                // Stop button pressing
                public void mouseReleased(MouseEvent e)
                {
                    System.out.println("Mouse released");
                    if (timer != null) {
                        timer.stop();
                        timer = null;
                    }
                }
            };

        this.sd = sd;
        this.delay = delay;

        zoom_button=new Button(label);
        add(zoom_button);
        zoom_button.addMouseListener(ml);
    }                 

    private void timerAction()
    {
        // Each tick scales by 0.5%, so 100 ticks compound to about 1.005^100, roughly 1.65.
        double factor=1.005;

        if (increase==0)
            sd.resetScalingFactor();

        if (increase==1)
            sd.modifyScalingFactor(factor);
        else
            sd.modifyScalingFactor(1/factor);
        sd.repaint();
    }
}
