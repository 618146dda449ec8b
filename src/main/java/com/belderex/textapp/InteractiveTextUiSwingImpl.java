/*
 * Swing window for the text game: a scrolling, read-only text area sits above a one-line input
 * field inside a JFrame that createAndLaunch builds. Pressing Enter in the field calls
 * actionPerformed, which hands the text to a one-shot consumer from requireInput if one is set, or
 * else to the input listener. Output and colour changes are queued onto the Swing event thread
 * with invokeLater. The font starts at size 6. On the first paint, renderAntialiased picks the
 * largest monospaced size whose rows fit the screen, then re-packs and re-centres the window.
 * Closing the window calls the closing handler.
 */
package com.belderex.textapp;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.awt.font.TextLayout;
import java.io.InputStream;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultCaret;

/**
 * Real text ui implemented in Swing
 */
public class InteractiveTextUiSwingImpl extends JPanel implements ActionListener, InteractiveTextUi, FocusListener {
    // Window size
    public static final int TEXT_AREA_WIDTH = 84;
    public static final int TEXT_AREA_MARGIN = 2;
    public static final int TEXT_AREA_HEIGHT = 40;

    // Font size
    private static final int TEXT_AREA_LARGE_FONT_SIZE = 14;
    private static final int TEXT_AREA_SMALL_FONT_SIZE = 12;
    private static final int TEXT_AREA_VERY_SMALL_FONT_SIZE = 11;
    private static final int TEXT_AREA_TINY_FONT_SIZE = 10;
    /**
     * Only this fraction of the usable screen height is given to text rows. For example, 1015 px
     * of usable height gives 872.9 px.
     */
    private static final float FONT_SIZE_FUDGE_FACTOR = 0.86f;
    /**
     * Extra rows added to TEXT_AREA_HEIGHT when sizing the font, so 43 rows must fit the height.
     */
    private static final int FONT_SIZE_EXTRA_LINES_FUDGE_FACTOR = 3;

    private static final boolean antialiasText = false;


    // Most of the actual UI is a text area with further UI code here on the Panel.

    // Text area: top open region for unstructured text IO
    // Text field: bottom line of user input
    protected JTextField textField;
    protected JTextArea textArea;
    protected JScrollPane scrollPane;

    // For receiving user input
    private TextListener inputListener;
    private Consumer<InteractiveTextUi> onClose;

    private final JFrame frame;

    /**
     * Private: instances come from createAndLaunch, which supplies the frame and adds this panel
     * to it.
     */
    private InteractiveTextUiSwingImpl(JFrame frame) {
        super(new GridBagLayout());

        this.frame = frame;
        this.frame.addWindowListener(new WindowListener());


        // Initialize the main editable JTextField for user input
        //
        Font font = getFontForSize(6);
        // Uses the size-6 font for now; renderAntialiased replaces it on the first paint.
        textField = new JTextField(TEXT_AREA_WIDTH);
        textField.addActionListener(this);
        textField.addFocusListener(this);
        textField.setFont(font);
        // Placeholder text, which focusGained wipes the first time the field gets focus.
        textField.setText("enter text here");

        // Initialize the text area to display the simulation
        //
        textArea = new AntialiasedJTextArea(TEXT_AREA_HEIGHT, TEXT_AREA_WIDTH);
        textArea.setEditable(false);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.setFont(font);
        textArea.setBackground(new Color(0,0,0));
        textArea.setForeground(new Color(200,255,200));
        
        DefaultCaret caret = (DefaultCaret)textArea.getCaret();
        // Keeps the caret following document changes, so appended output can move the view to the
        // end.
        caret.setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);

        scrollPane = new JScrollPane(textArea);

        // Pack everything together in TextComponent
        GridBagConstraints c = new GridBagConstraints();
        // REMAINDER puts each component on its own row. The scroll pane takes the extra space both
        // ways, and the field reuses the same constraints but fills only horizontally.
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        add(scrollPane, c);
        c.fill = GridBagConstraints.HORIZONTAL;
        add(textField, c);
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        String text = textField.getText();
        // Selecting the submitted text means the next keystroke replaces it, unless clearInput
        // empties the field first.
        textField.selectAll();

        // A pending requireInput consumer takes priority and is used once. It is cleared, the
        // field is emptied, and the input listener does not see this text.
        if( oOnInput != null ) {
            oOnInput.accept(text);
            oOnInput = null;
            clearInput();
            return;
        }

        if (inputListener != null) {
            inputListener.onText(text);
        }
    }

    public void centerWindow() {
        Rectangle rect = getEffectiveScreenBounds();
        int x = (rect.width - frame.getWidth()) / 2 + rect.x;
        // Splits the free vertical space so 3/7 lies above the window and 4/7 below, placing it a
        // little above centre.
        final double proportionHeightAboveCenter = 0.42857142857142857142; // 3/7
        // The halving is integer division before the scaling. With 1000 px usable and a 600 px
        // frame: 400/2 = 200, times 0.4286 gives 85.7, truncated to 85, plus rect.y.
        int y = (int) ((rect.height - frame.getHeight()) / 2 * proportionHeightAboveCenter + rect.y);
        frame.setLocation(x, y);
    }

    @Override
    public void onText(String text) {
        SwingUtilities.invokeLater(() -> {
            JScrollBar scrollBar = scrollPane.getVerticalScrollBar();
            // Measured before appending: the view is pinned to the end only if the user had not
            // scrolled up.
            boolean isAtBottom = scrollBar.getValue() == scrollBar.getMaximum() - scrollBar.getVisibleAmount();

            textArea.append(text);

            if (isAtBottom) {
                textArea.setCaretPosition(textArea.getDocument().getLength());
            }
        });
    }

    @Override
    public void setTitle(String title) {
        SwingUtilities.invokeLater(() -> frame.setTitle(title));
    }

    // Callbacks for user interaction

    @Override
    public void setInputListener(TextListener listener) {
        this.inputListener = listener;
    }

    @Override
    public void setClosingHandler(Consumer<InteractiveTextUi> onClose) {
        this.onClose = onClose;
    }

    /**
     * One-shot consumer set by requireInput. A second requireInput call before Enter replaces the
     * first, and actionPerformed resets this to null after one use.
     */
    private Consumer<String> oOnInput = null;

    @Override
    public void requireInput(Consumer<String> onInput) {
        this.oOnInput = onInput;
    }

    // API to affect text input
    @Override
    public void clearInput() {
        SwingUtilities.invokeLater(() -> textField.setText(""));
    }


    // API to affect text output
    @Override
    public void setForegroundColor(double red, double green, double blue) {
        // Each component is truncated to int and must lie between 0 and 255, as java.awt.Color
        // requires; for example, 200.9 becomes 200.
        SwingUtilities.invokeLater(() -> textArea.setForeground(new Color( (int)red, (int)green, (int)blue )));
    }

    @Override
    public void setBackgroundColor(double red, double green, double blue) {
        SwingUtilities.invokeLater(() -> textArea.setBackground(new Color( (int)red, (int)green, (int)blue )));
    }

    public static InteractiveTextUiSwingImpl createAndLaunch() {
        JFrame frame = new JFrame("TextCraft");
        // Listeners get windowClosing before this default operation runs, so the closing handler
        // is called before the application exits.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        InteractiveTextUiSwingImpl ui = new InteractiveTextUiSwingImpl(frame);

        // Add text-related panel to main frame.
        frame.add(ui);

        //Display the window.
        frame.pack();
        frame.setVisible(true);
        // The window can't be resized; renderAntialiased re-packs it once the real font is known.
        frame.setResizable(false);

        return ui;
    }

    /**
     * Ensures only the first focus gain wipes the placeholder; after that, focus changes leave the
     * typed text alone.
     */
    boolean textFieldFocusGainedFirstTime = true;

    @Override
    public void focusGained(FocusEvent e) {
        if( textFieldFocusGainedFirstTime ) {
            textFieldFocusGainedFirstTime = false;
            SwingUtilities.invokeLater(() -> textField.setText(""));  // clear default text at startup
        }
    }

    @Override
    public void focusLost(FocusEvent e) {
        // Pulls focus back to the field whenever it leaves, so typing always reaches the input
        // line.
        textField.requestFocusInWindow();
    }

    private class AntialiasedJTextArea extends JTextArea {
        AntialiasedJTextArea(int nr, int nc) { super(nr, nc); }

        @Override
        protected void paintComponent(Graphics g) {
            // Runs before the normal painting, so the first paint sets the real font before any
            // text is drawn.
            renderAntialiased( (Graphics2D) g );
            super.paintComponent(g);
        }
    }

    private class WindowListener implements java.awt.event.WindowListener {
        @Override
        public void windowOpened(WindowEvent e) {
        }

        @Override
        public void windowClosing(WindowEvent e) {
            // The closing handler receives this UI instance.
            if( onClose != null ) {
                onClose.accept( InteractiveTextUiSwingImpl.this);
            }
        }

        @Override
        public void windowClosed(WindowEvent e) {
        }

        @Override
        public void windowIconified(WindowEvent e) {
        }

        @Override
        public void windowDeiconified(WindowEvent e) {
        }

        @Override
        public void windowActivated(WindowEvent e) {
        }

        @Override
        public void windowDeactivated(WindowEvent e) {
        }
    }

    /**
     * Example: a 1920x1080 screen at 0,0 with a 25 px top inset and a 40 px bottom inset gives y
     * 25 and height 1015.
     */
    private Rectangle getEffectiveScreenBounds() {
        // Screen bounds minus the insets (task bars, menu bars)
        GraphicsConfiguration gc = frame.getGraphicsConfiguration();
        Rectangle bounds = gc.getBounds();
        Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(gc);
        Rectangle effectiveScreenArea = new Rectangle();
        effectiveScreenArea.x = bounds.x + screenInsets.left;
        effectiveScreenArea.y = bounds.y + screenInsets.top;
        effectiveScreenArea.height = bounds.height - screenInsets.top - screenInsets.bottom;
        effectiveScreenArea.width = bounds.width - screenInsets.left - screenInsets.right;
        return effectiveScreenArea;
    }

    /**
     * Picks a size from the screen height. When OS contains "MAC": below 720 gives 10, below 815
     * gives 12, otherwise 14. Other systems: below 720 gives 10, exactly 720 gives 11, below 900
     * gives 12, otherwise 14. For example, 800 on a non-Mac system gives 12.
     */
    private Font chooseFont(int screenHeight, String OS) {
        // Choose font size
        int fontSize;
        if( OS.contains("MAC") ) {
            if( screenHeight < 720 ) {
                fontSize = TEXT_AREA_TINY_FONT_SIZE;
            } else if( screenHeight < 815 ) {
                fontSize = TEXT_AREA_SMALL_FONT_SIZE;
            } else {
                fontSize = TEXT_AREA_LARGE_FONT_SIZE;
            }
        } else {
            if( screenHeight < 720 ) {
                fontSize = TEXT_AREA_TINY_FONT_SIZE;
            } else if( screenHeight == 720 ) {
                fontSize = TEXT_AREA_VERY_SMALL_FONT_SIZE;
            } else if( screenHeight < 900 ) {
                fontSize = TEXT_AREA_SMALL_FONT_SIZE;
            } else {
                fontSize = TEXT_AREA_LARGE_FONT_SIZE;
            }
        }

        // Choose font typeface
        Font font = new Font("monospaced", Font.PLAIN, fontSize);
        if( font == null ) {
            // Font not found.  Load the font from resources.
            try {
                InputStream fontStream = getClass().getClassLoader().getResourceAsStream("Menlo-Regular.ttf");
                font = Font.createFont(Font.TRUETYPE_FONT, fontStream).deriveFont((float) fontSize).deriveFont(Font.PLAIN);
            } catch (Exception ex) {
                // Give up and use the default font.
                font = new Font("monospaced", Font.PLAIN, fontSize);
            }
        }

        // Logs the chosen size and font name to standard output.
        System.out.println("OS: " + OS + "  " + screenHeight + "p  Font: " + fontSize + "p");
        System.out.println("Font: " + font.getFontName());

        return font;
    }

    /**
     * Null until the first paint; it also marks that the font setup has already run.
     */
    private Font font = null;
    private void renderAntialiased(Graphics2D g2d) {
        if( font == null ) {
            // Set font
            Rectangle effectiveScreenBounds = getEffectiveScreenBounds();
            // Example: 1015 px usable times 0.86 is 872.9 px, divided by 43 rows gives at most
            // about 20.3 px per row.
            font = getLargestFont(effectiveScreenBounds.height * FONT_SIZE_FUDGE_FACTOR, TEXT_AREA_HEIGHT + FONT_SIZE_EXTRA_LINES_FUDGE_FACTOR, g2d);

            g2d.setFont(font);
            textField.setFont(font);
            textArea.setFont(font);
            // Setting columns and rows again makes the preferred size follow the new font, which
            // the later pack relies on.
            textArea.setColumns(TEXT_AREA_WIDTH);
            textArea.setRows(TEXT_AREA_HEIGHT);

            SwingUtilities.invokeLater(() -> {
                // Moves to the corner and packs so the frame takes its new size before it is
                // centred.
                frame.setLocation(0, 0);
                frame.pack();
                ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
                // Centring waits 20 ms after the pack so it uses the frame's updated size; it
                // packs once more afterwards.
                scheduler.schedule(() -> {
                    centerWindow();
                    frame.pack();
                }, 20, TimeUnit.MILLISECONDS); // short delay after window packing
                // Shutdown still lets the already scheduled centring run, then the thread ends.
                scheduler.shutdown();
            });
        }
    }

    private Font getFontForSize(int size) {
        return new Font("monospaced", Font.PLAIN, size);
    }

    /**
     * Measures the height of one text row in the given font.
     * @param font
     * @param g2d
     * @return
     */
    private float getRowHeightOfFont(Font font, Graphics2D g2d) {
        TextLayout layout = new TextLayout("|This is a stringy string|", font, g2d.getFontRenderContext());
        // Ascent, descent and leading together give the distance between successive lines in this
        // font.
        return layout.getAscent() + layout.getDescent() + layout.getLeading();
    }

    /**
     * Walks from size 14 down to 6 and returns the first size whose row height is strictly below
     * pixelHeight / numRows. With a 20.3 px limit, 14 is taken if its rows measure under 20.3 px.
     * If nothing fits, it returns size 6.
     */
    private Font getLargestFont(float pixelHeight, int numRows, Graphics2D g2d) {
        float maxFontHeight = pixelHeight / numRows;
        for( int fontSize = TEXT_AREA_LARGE_FONT_SIZE; fontSize >= 6; --fontSize ) {
            Font font = getFontForSize(fontSize);
            float rowHeightOfFont = getRowHeightOfFont(font, g2d);
            if( rowHeightOfFont < maxFontHeight ) {
                System.out.println("Using font size " + fontSize + " with height " + rowHeightOfFont + " for max " + maxFontHeight + ".");
                return font;
            }
        }

        // Will not fit in window.  Fall back to small font.
        return getFontForSize(6);
    }
}
