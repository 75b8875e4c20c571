// A plain stand-in for the host program.
package net.brirodor.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import net.brirodor.gui.widget.FileHandlerBase;

/**
 * The host program: opens one file in a file handler and shows it in a window above a status
 * bar.
 */
public final class DesktopApplication
{
    /** the one instance */
    private static DesktopApplication sInstance;

    /** the status bar; a blank keeps its height while it shows nothing */
    private final JLabel mStatusBar = new JLabel(" ");

    /** creates the one instance. */
    private DesktopApplication()
    {
        super();
    }

    /**
     * gets the one instance, also where no window can exist.
     * 
     * @return the application
     */
    public static synchronized DesktopApplication getDesktopInstance()
    {
        if (sInstance == null)
        {
            sInstance = new DesktopApplication();
        }
        return sInstance;
    }

    /**
     * While the mouse is over a button of the container (or of containers within it) that has an
     * action, the status bar shows the action's help text.
     * 
     * @param pContainer the container holding the buttons
     */
    public void displayHelpTextInStatusbarForActionItemsOf(final Container pContainer)
    {
        for (final Component component : pContainer.getComponents())
        {
            if (component instanceof AbstractButton)
            {
                final Action action = ((AbstractButton)component).getAction();
                if (action != null)
                {
                    component.addMouseListener(new MouseAdapter()
                    {
                        @Override
                        public void mouseEntered(final MouseEvent pEvent)
                        {
                            DesktopApplication.this.mStatusBar.setText(
                                (String)action.getValue(Action.SHORT_DESCRIPTION));
                        }

                        @Override
                        public void mouseExited(final MouseEvent pEvent)
                        {
                            DesktopApplication.this.mStatusBar.setText(" ");
                        }
                    });
                }
            }
            else if (component instanceof Container)
            {
                this.displayHelpTextInStatusbarForActionItemsOf((Container)component);
            }
        }
    }

    /**
     * Makes the handler, opens the file in it and shows its component in a window. Closing the
     * window saves the handler's settings.
     * 
     * @param pArgs the handler's class name and the file
     * @throws Exception if the handler can't be made or the file can't be opened
     */
    public static void main(final String[] pArgs) throws Exception
    {
        if (pArgs.length != 2)
        {
            throw new IllegalArgumentException("usage: DesktopApplication <handler class> <file>");
        }
        final FileHandlerBase handler = (FileHandlerBase)Class.forName(pArgs[0])
            .getDeclaredConstructor().newInstance();
        final File file = new File(pArgs[1]).getAbsoluteFile();
        if (!file.canRead())
        {
            throw new FileNotFoundException("cannot read " + file);
        }

        final FutureTask<Void> open = new FutureTask<Void>(() -> {
            getDesktopInstance().open(handler, file);
            return null;
        });
        SwingUtilities.invokeLater(open);
        try
        {
            open.get();
        }
        catch (final ExecutionException ex)
        {
            // reported by the caller, e.g. Maven's exec:java
            throw (Exception)ex.getCause();
        }
    }

    /**
     * opens the file in the handler and shows the window; runs on the event thread.
     */
    private void open(final FileHandlerBase pHandler, final File pFile) throws Exception
    {
        final Component component = pHandler.getComponent();
        pHandler.openFile(pFile);

        final JFrame frame = new JFrame(pFile.getName());
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(final WindowEvent pEvent)
            {
                // The registry flushes what is saved, so it outlives this JVM.
                pHandler.saveSettings();
                frame.dispose();
            }
        });
        frame.add(component, BorderLayout.CENTER);
        frame.add(this.mStatusBar, BorderLayout.SOUTH);
        frame.setSize(1200, 800);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }
}
