/*
 * Builds and runs the main window of a code generator. It is a tabbed frame: the Settings tab
 * gathers a model directory, an optional database connection with a script target, Java target and
 * backup directories, and generator options, while a Model tab holds a SourceEditor. At
 * construction the window loads a ConfigurationHandler from the working directory and copies its
 * values into widgets that are created lazily; choosing a model directory reloads a project
 * configuration the same way. Generation checks the chosen directories, locks the controls,
 * configures a MetaGenerator or HierarchyGenerator and starts it on its own thread. That thread
 * reports back through setAim, addAim, step and the send methods until the progress bar reaches
 * its maximum and the controls are unlocked. Closing the window saves the editor and the settings,
 * disconnects the database and ends the process.
 */
package view;

import cymeRel.ConfigurationHandler;
import cymeRel.Database;
import cymeRel.FileManagement;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import model.Model;

import selbeRex.Generator;
import selbeRex.GeneratorException;
import selbeRex.GeneratorObserver;
import selbeRex.HierarchyGenerator;
import selbeRex.MetaGenerator;

/**
 * Serves as the generator's observer and as the GenerateListener registered on the source editor.
 * Every widget is built on the first call to its getter and cached in a field, so the getters can
 * be called in any order and always return the same instance.
 */
public class View extends JFrame implements GeneratorObserver,
        GenerateListener {

    /**
     * Put into the password field by connect_action when the user leaves it empty; the password
     * field's tooltip shows the same text.
     */
    private static final String StandardPasswordText = "PG";
    /**
     * Labels of the connect toggle for its two states, switched by connect_action after a
     * successful connect or disconnect.
     */
    private static final String ConnectCommandText = "Connect";
    private static final String DisconnectCommandText = "Disconnect";

    /**
     * Frame size in pixels, applied in initializeView and scaled by ElasticFactor for the filler
     * sizes below.
     */
    public static final int Height = 1000;
    public static final int Width = 1600;

    private static final int LineHeight = 30;
    /**
     * Multiplies the frame size so that filler panels ask for far more room than any real window
     * has; the BoxLayouts then hand all spare space to those fillers.
     */
    private static final int ElasticFactor = 10;

    /**
     * Preferred size of one settings row: 10 × 1600 = 16000 pixels wide and 30 high, so a row
     * stretches sideways but asks for only one line of height.
     */
    private static final Dimension LineSize =
            new Dimension(ElasticFactor * Width, LineHeight);
    /**
     * Preferred size of the fillers: 10 × 1600 by 10 × 1000, i.e. 16000 × 10000 pixels, which is
     * enough to take up any leftover width or height.
     */
    private static final Dimension FillUPSize =
            new Dimension(ElasticFactor * Width, ElasticFactor * Height);
    /**
     * Width of 100 pixels for the database URL field, which is the only input given an explicit
     * size.
     */
    private static final Dimension InputTextFieldSize =
            new Dimension(100, LineHeight);

    /**
     * Created in getGenerateToolBar together with the status label; setStatusBar calls it, so the
     * toolbar has to be built (initializeView does this through getTabPane) before any status
     * message is shown.
     */
    private StatusBarResetter statusBarResetter = null;
    private ConfigurationHandler configuration;

    /**
     * Stored by sendError and shown in the source editor by showLastErrorCommand_actionPerformed.
     */
    private GeneratorException lastException;
    /**
     * Each chooser is created in initializeView at the working directory and keeps its own last
     * location, so the four directory choices do not disturb one another.
     */
    JFileChooser fileChooserOracle;
    JFileChooser fileChooserJava;
    JFileChooser fileChooserSource;
    JFileChooser fileChooserJavaBackup;
    JLabel jLabel2 = new JLabel();
    JLabel Statusbar = new JLabel();

    /**
     * Spacer label between the status text and the progress bar in the generate toolbar.
     */
    JLabel jLabel5 = new JLabel();

    /**
     * Its visibility also works as the "generation running" flag read by inGeneration.
     */
    JProgressBar progress = new JProgressBar();

    public View() {
        // Turns on window events so processWindowEvent receives the closing event even though no
        // WindowListener is registered.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        // If building the widgets throws, the exception is printed and construction continues with
        // whatever was built.
        try {
            initializeView();
            progress.setVisible(false);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        // Loading the configuration has to come after initializeView, because setModelDirectory
        // uses fileChooserSource and setStatusBar uses the resetter created while the tab pane is
        // built.
        File startDirectory =
                new File(System.getProperty("user.dir"));
        FileManagement.setStartDirectory(startDirectory);
        // This first load passes the project flag as false; setModelDirectory repeats the load
        // with the flag set to true when the user picks a model directory.
        loadConfiguration(startDirectory, false);
    }

    /**
     * Loads the settings from the directory into the handler, which is created once and reused,
     * and then copies each value into its widget. An IOException raised anywhere in the try block
     * stops the copying at that point, puts a message on the status bar and leaves the database
     * fields shown.
     */
    private void loadConfiguration(File directory, boolean project) {
        try {
            if (configuration == null) {
                configuration = new ConfigurationHandler();
            }
            configuration.load(directory, project);
            getSourceEditor().setFontSize(
                    configuration.getFontSize());
            getSecureCheckBox().setSelected(
                    configuration.isSecure());
            getTestChoice().setSelected(
                    configuration.isTest());
            getStaticOperationsAsButtonsCheckBox().setSelected(
                    configuration.isStaticOperationsAsTools());
            getUseIconVisitor().setSelected(
                    configuration.isUseIconVisitor());
            getIncrementalGenerationCheckbox().setSelected(
                    configuration.isIncremental());
            getPriorBasetypesCheckBox().setSelected(
                    configuration.isPriorBasetypes());
            getFinalParametersCheckBox().setSelected(
                    configuration.isFinalParameters());
            getAllClassesInvokersCheckBox().setSelected(
                    configuration.areAllClassesInvokers());
            getMessagesForEventsOnlyCheckBox().setSelected(
                    configuration.isMessagesForEventsOnly());
            getWithErrorServiceCheckBox().setSelected(
                    configuration.isWithErrorService());
            getSequencerSelection().setSelected(
                    configuration.isGlobalSequencer());
            getMetaSelection().setSelected(configuration.isMetaModel());
            // Passing initial as true stops setModelDirectory from calling back into this method,
            // which would otherwise load again without end.
            setModelDirectory(configuration.getModel(), true);
            File oracleTargetDirectory = configuration.getOracleTarget();
            // A stored script target marks database mode: the target, connection name and user are
            // restored and the database fields shown. Without a target, Without Database is ticked
            // and the fields are hidden, which also runs connect_action to drop any connection.
            if (oracleTargetDirectory != null) {
                setOracleTarget(oracleTargetDirectory);
                setDatabaseConnection(configuration.getDatabaseConnection(),
                        configuration.getDatabaseUser());
                setOracleTargetVisible(true);
            }
            else {
                getWithoutDatabaseSelection().setSelected(true);
                setOracleTargetVisible(false);
            }
            File javaTargetDirectory =
                configuration.getJavaTarget();
            if (javaTargetDirectory != null) {
                setJavaTarget(javaTargetDirectory);
            }
            File javaBackupDirectory = configuration.getJavaBackup();
            // A stored backup directory ticks the backup checkbox and shows its widgets. This
            // matches processWindowEvent, which saves the directory only while that checkbox is
            // ticked.
            if (javaBackupDirectory != null) {
                setJavaBackup(javaBackupDirectory);
                getJavaBackupSelection().setSelected(true);
                setJavaBackupVisible(true);
                fileChooserJavaBackup.
                    setCurrentDirectory(javaBackupDirectory);
                getJavaBackupView().setText(javaBackupDirectory.getPath());
            }
            // Switches back to the Settings tab only in database mode and only when Database
            // reports it can connect; the earlier setModelDirectory call selected the Model tab.
            if (oracleTargetDirectory != null) {
                if (Database.isConnectable()) {
                    getTabPane().setSelectedComponent(getSettingsPane());
                }
            }
            // The checkboxes above were set directly from the configuration, so meta and sequencer
            // may both be ticked; this re-applies the rule that only one of them can be on.
            adjustDatabaseSelections();
        }
        catch (IOException exception) {
            setStatusBar(
                    "Configuration not found or not wellformed", false);
            setOracleTargetVisible(true);
        }
    }

    /**
     * Order matters: adjustMetaState runs first, so when both are ticked the meta-model wins. For
     * example, with meta and sequencer both loaded as true, the sequencer is unticked and
     * disabled, and the two later calls then find meta allowed.
     */
    private void adjustDatabaseSelections() {
        adjustMetaState();
        adjustIncrementalGenerationState();
        adjustSequencerSelection();
    }

    /**
     * Null values become empty strings in both the text fields and Database, so later reads of the
     * connection name or user never see null.
     */
    private void setDatabaseConnection(String databaseConnection, String user) {
        databaseConnection =
                databaseConnection == null ? "" : databaseConnection;
        getDatabaseURLInput().setText(databaseConnection);
        Database.setDatabaseConnectionName(databaseConnection);
        user = user == null ? "" : user;
        getUserInput().setText(user);
        Database.setDatabaseUser(user);
    }

    /**
     * Registers the directory with FileManagement, points the model chooser and view at it, and
     * opens the model file in the editor. Any IOException from these steps ends up as a "Cannot
     * open" status message.
     */
    private void setModelDirectory(File directory, boolean initial) {
        try {
            FileManagement.setModelDirectory(directory);
            fileChooserSource.setCurrentDirectory(directory);
            getModelView().setText(directory.getPath());
            getSourceEditor().
                setMainFile(FileManagement.getTheModelFile());
            // The tab pane starts with only the Settings tab. The first successful call adds the
            // Model tab; later calls count two components and skip the add.
            if (getTabPane().getComponentCount() == 1) {
                getTabPane().add("Model", getSourceEditor());
            }
            getTabPane().setSelectedComponent(getSourceEditor());
            // A directory picked by the user also loads that directory's project configuration;
            // that load calls back here with initial set to true, which ends the chain.
            if (!initial) {
                loadConfiguration(directory, true);
            }
        }
        catch (IOException ioe) {
            cannotOpenFile(directory);
        }
    }

    /**
     * Builds the status text: for null it reads "Cannot open file, because it is null!", otherwise
     * "Cannot open: " followed by the path.
     */
    private void cannotOpenFile(File file) {
        setStatusBar("Cannot open"
                + (file == null ? " file, because it is null!" :
                    ": " + file.getPath()), false);
    }

    /**
     * Starts a new count from zero towards the given number of steps and shows the bar. For
     * example, setAim(4) followed by four step calls finishes the run.
     */
    public void setAim(int steps) {
        progress.setMinimum(0);
        progress.setValue(0);
        progress.setMaximum(steps);
        progress.setVisible(true);
    }

    /**
     * Raises the target without resetting the count. For example, with an aim of 4 and two steps
     * done, addAim(3) sets the maximum to 7, so five more steps are needed.
     */
    public void addAim(int steps) {
        progress.setMaximum(progress.getMaximum() + steps);
    }

    /**
     * Shows the message, then advances the bar by one; the run counts as finished when the value
     * equals the maximum. JProgressBar clamps its value at the maximum, so setAim(0) finishes on
     * the first step, and any step after the end meets the test again.
     */
    public void step(String message) {
        getCurrentActivityView().setText(message);
        progress.setValue(progress.getValue() + 1);
        if (progress.getValue() == progress.getMaximum()) {
            setGenerationInProgress(false);
            System.out.println("Generation finished!");
            // lastSelectedTab holds the tab that hasCompleteAndIsInSyncSettings recorded before it
            // switched to Settings, so the user returns to the tab they were on.
            if (lastSelectedTab != null) {
                getTabPane().setSelectedComponent(lastSelectedTab);
            }
            getSourceEditor().handleCleanupButton();
        }
    }

    /**
     * Counts a step while keeping the current activity text.
     */
    public void step() {
        step(getCurrentActivityView().getText());
    }

    /**
     * Counts several steps at once and blanks the activity text; a count of zero or less does
     * nothing.
     */
    public void step(int numberOfSteps) {
        for (int i = 0; i < numberOfSteps; i++) {
            step("");
        }
    }

    /**
     * Locks every setting and action while a run is in progress and unlocks them afterwards. It
     * also hides the toolbar filler, so the activity line and progress bar get its room.
     */
    private void setGenerationInProgress(boolean inProgress) {
        getGenerateToolBarFillup().setVisible(!inProgress);
        progress.setVisible(inProgress);
        getCurrentActivityPanel().setVisible(inProgress);
        getSourceEditor().setGenerationInProgress(inProgress);
        getGenerateButton().setEnabled(!inProgress);
        getDatabaseConnectCommand().setEnabled(!inProgress);
        getWithoutDatabaseSelection().setEnabled(!inProgress);
        // Sets the sequencer, incremental and meta checkboxes enabled or disabled together,
        // without going through the meta/sequencer rule.
        setSpecialDatabaseSettings(!inProgress);
        getJavaBackupSelection().setEnabled(!inProgress);
        oracleTargetChoice.setEnabled(!inProgress);
        getJavaWorkspaceChoice().setEnabled(!inProgress);
        getSecureCheckBox().setEnabled(!inProgress);
        getTestChoice().setEnabled(!inProgress);
        getStaticOperationsAsButtonsCheckBox().setEnabled(!inProgress);
        getUseIconVisitor().setEnabled(!inProgress);
        getWithErrorServiceCheckBox().setEnabled(!inProgress);
        getPriorBasetypesCheckBox().setEnabled(!inProgress);
        getFinalParametersCheckBox().setEnabled(!inProgress);
        getAllClassesInvokersCheckBox().setEnabled(!inProgress);
        getMessagesForEventsOnlyCheckBox().setEnabled(!inProgress);
        getJavaBackupChoice().setEnabled(!inProgress);
        getModelChoice().setEnabled(!inProgress);
        getClipButton().setEnabled(!inProgress);
        getGenerateWithoutDataBaseButton().setEnabled(!inProgress);
        // Clear Tables needs the connect toggle to be on and a script target known for the model;
        // the two delete buttons need only the connection.
        getClearTablesButton().setEnabled(!inProgress &&
                getDatabaseConnectCommand().isSelected() &&
                    FileManagement.getOracleTargetForModel() != null);
        getDeleteAllPackagesButton().setEnabled(!inProgress &&
                getDatabaseConnectCommand().isSelected());
        getDeleteAllTablesButton().setEnabled(!inProgress &&
                getDatabaseConnectCommand().isSelected());
    }

    /**
     * Keeps the error for later display, unlocks the controls and shows the message with the
     * progress bar hidden.
     */
    public void sendError(GeneratorException error) {
        lastException = error;
        setGenerationInProgress(false);
        showError(error.getMessage(), false);
    }

    private void showError(String message, boolean sql) {
        setStatusBar(message, sql);
        System.err.println(message);
    }

    /**
     * Unlike sendError this leaves the controls as they are, and passing true keeps the progress
     * bar visible.
     */
    public void sendSQLError(SQLException exception) {
        showError(exception.getMessage(), true);
    }

    /**
     * Sets up the frame. The getTabPane call builds the whole Settings pane here, including the
     * status bar resetter, before the file choosers are created.
     */
    private void initializeView() throws Exception {
        setSize(new Dimension(Width, Height));
        setTitle(" Goja");
        setIconImage(getToolkit().getImage(Resources.getIconURL()));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(getTabPane(), BorderLayout.CENTER);
        Statusbar.setFont(new java.awt.Font("Dialog", Font.BOLD, 11));
        Statusbar.setForeground(Color.red);
        Statusbar.setText("  ");
        jLabel5.setText("    ");
        String userDirectoryName = System.getProperty("user.dir");
        File userDirectory = new File(userDirectoryName);
        // All four choosers open in the process's working directory until a directory is chosen or
        // restored.
        fileChooserOracle = new JFileChooser(userDirectory);
        fileChooserJava = new JFileChooser(userDirectory);
        fileChooserJavaBackup = new JFileChooser(userDirectory);
        fileChooserSource = new JFileChooser(userDirectory);
    }

    private JTabbedPane tabPane = null;

    private JRootPane settingsPane;

    /**
     * Each change of tab stores the newly selected tab in lastSelectedTab. Because of this, the
     * field tracks the current tab, and hasCompleteAndIsInSyncSettings has to set it again after
     * its own switch.
     */
    private JTabbedPane getTabPane() {
        if (tabPane == null) {
            tabPane = new JTabbedPane();
            tabPane.addTab("Settings", getSettingsPane());
            tabPane.addChangeListener(new ChangeListener() {
                        public void stateChanged(ChangeEvent e) {
                            lastSelectedTab =
                                    tabPane.getSelectedComponent();
                        }
                    });
        }
        return tabPane;
    }

    /**
     * Stacks its parts from top to bottom: basic settings, special settings, a filler that takes
     * the spare height, the activity line, and the generate toolbar at the bottom. Generate is the
     * root pane's default button, so Enter triggers it.
     */
    private JRootPane getSettingsPane() {
        if (settingsPane == null) {
            settingsPane = new JRootPane();
            BoxLayout layout = new BoxLayout(settingsPane, BoxLayout.Y_AXIS);
            settingsPane.setLayout(layout);
            getFillUpPane().setPreferredSize(FillUPSize);
            settingsPane.add(getBasicSettingsPanel());
            settingsPane.add(getSpecialSettingsPanel());
            settingsPane.add(getFillUpPane());
            settingsPane.add(getCurrentActivityPanel());
            settingsPane.add(getGenerateToolBar());
            settingsPane.setDefaultButton(getGenerateButton());
        }
        return settingsPane;
    }

    private JPanel specialSettingsPanel = null;

    private JPanel getSpecialSettingsPanel() {
        if (specialSettingsPanel == null) {
            specialSettingsPanel = new JPanel();
            // Because the row count is non-zero, GridLayout works out the columns from the number
            // of components, so the three panels added below get three columns even though 2 is
            // given.
            specialSettingsPanel.setLayout(new GridLayout(1, 2));
            specialSettingsPanel.add(getSpecialDatabaseSettingsPanel());
            specialSettingsPanel.add(getSpecialServerSettingsPanel());
            specialSettingsPanel.add(getSpecialClientSettingsPanel());
            specialSettingsPanel.validate();
        }
        return specialSettingsPanel;
    }

    private JPanel specialServerSettingsPanel = null;

    /**
     * Server-side generator options, stacked vertically; all of them are read in generate and
     * saved on close.
     */
    private JPanel getSpecialServerSettingsPanel() {
        if (specialServerSettingsPanel == null) {
            specialServerSettingsPanel = new JPanel();
            specialServerSettingsPanel.
                setBorder(new TitledBorder("Server settings"));
            specialServerSettingsPanel.
                setLayout(
                        new BoxLayout(specialServerSettingsPanel,
                                BoxLayout.Y_AXIS));
            specialServerSettingsPanel.add(getPriorBasetypesCheckBox());
            specialServerSettingsPanel.add(getFinalParametersCheckBox());
            specialServerSettingsPanel.add(getAllClassesInvokersCheckBox());
            specialServerSettingsPanel.add(getMessagesForEventsOnlyCheckBox());
            specialServerSettingsPanel.add(getWithErrorServiceCheckBox());
        }
        return specialServerSettingsPanel;
    }

    private JCheckBox messagesForEventsOnlyCheckBox = null;

    private JCheckBox getMessagesForEventsOnlyCheckBox() {
        if (messagesForEventsOnlyCheckBox == null) {
            messagesForEventsOnlyCheckBox = new JCheckBox();
            messagesForEventsOnlyCheckBox.setText("Messages for events only");
        }
        return messagesForEventsOnlyCheckBox;
    }

    private JCheckBox withErrorServiceCheckBox = null;

    private JCheckBox getWithErrorServiceCheckBox() {
        if (withErrorServiceCheckBox == null) {
            withErrorServiceCheckBox = new JCheckBox();
            withErrorServiceCheckBox.setText("With error service");
        }
        return withErrorServiceCheckBox;
    }

    private JCheckBox priorCheckBox = null;

    private JCheckBox getPriorBasetypesCheckBox() {
        if (priorCheckBox == null) {
            priorCheckBox = new JCheckBox(" Prior basetypes ");
            // Passes every change of this checkbox on to the source editor, so the editor follows
            // the option whether the user or loadConfiguration changes it.
            priorCheckBox.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    getSourceEditor().setPriorBasetypes(
                            getPriorBasetypesCheckBox().isSelected());
                }
            });
        }
        return priorCheckBox;
    }

    private JCheckBox allClassesInvokersCheckBox = null;

    private JCheckBox getAllClassesInvokersCheckBox() {
        if (allClassesInvokersCheckBox == null) {
            allClassesInvokersCheckBox = new JCheckBox();
            allClassesInvokersCheckBox.
                setText("All classes are invokers");
        }
        return allClassesInvokersCheckBox;
    }

    private JCheckBox finalParametersCheckBox = null;

    private JCheckBox getFinalParametersCheckBox() {
        if (finalParametersCheckBox == null) {
            finalParametersCheckBox = new JCheckBox(" All parameters final ");
            // Passes the checkbox state on to the source editor on every change event, like the
            // prior-basetypes checkbox.
            finalParametersCheckBox.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    getSourceEditor().setFinalParameters(
                            getFinalParametersCheckBox().isSelected());
                }
            });
        }
        return finalParametersCheckBox;
    }

    private JPanel specialClientSettingsPanel = null;

    /**
     * Client-side options, stacked vertically; generate passes their states to the generator.
     */
    private JPanel getSpecialClientSettingsPanel() {
        if (specialClientSettingsPanel == null) {
            specialClientSettingsPanel = new JPanel();
            specialClientSettingsPanel.
                setBorder(new TitledBorder("Client settings"));
            specialClientSettingsPanel.
                setLayout(
                        new BoxLayout(specialClientSettingsPanel,
                                BoxLayout.Y_AXIS));
            specialClientSettingsPanel.add(getSecureCheckBox());
            specialClientSettingsPanel.
                add(getStaticOperationsAsButtonsCheckBox());
            specialClientSettingsPanel.add(getUseIconVisitor());
        }
        return specialClientSettingsPanel;
    }

    private JCheckBox useIconVisitor = null;

    private JCheckBox getUseIconVisitor() {
        if (useIconVisitor == null) {
            useIconVisitor = new JCheckBox(" Central icon provider for objects");
        }
        return useIconVisitor;
    }

    private JCheckBox staticOperationsAsButtonsCheckBox = null;

    private JCheckBox getStaticOperationsAsButtonsCheckBox() {
        if (staticOperationsAsButtonsCheckBox == null) {
            staticOperationsAsButtonsCheckBox =
                new JCheckBox(" Static operations as tools ");
        }
        return staticOperationsAsButtonsCheckBox;
    }

    private JCheckBox secureCheckBox = null;

    private JCheckBox getSecureCheckBox() {
        if (secureCheckBox == null) {
            secureCheckBox = new JCheckBox(" Secure ");
        }
        return secureCheckBox;
    }

    private JPanel specialDatabaseSettingsPanel = null;

    /**
     * Holds the meta and incremental checkboxes; setOracleTargetVisible hides this panel together
     * with the other database fields.
     */
    private JPanel getSpecialDatabaseSettingsPanel() {
        if (specialDatabaseSettingsPanel == null) {
            specialDatabaseSettingsPanel = new JPanel();
            specialDatabaseSettingsPanel.
                setLayout(new BoxLayout(specialDatabaseSettingsPanel,
                        BoxLayout.Y_AXIS));
            specialDatabaseSettingsPanel.
                setBorder(new TitledBorder("Database Settings"));
            specialDatabaseSettingsPanel.add(getMetaSelection());
            specialDatabaseSettingsPanel.
                add(getIncrementalGenerationCheckbox());
        }
        return specialDatabaseSettingsPanel;
    }

    private JCheckBox incrementalGenerationCheckbox = null;

    private JCheckBox getIncrementalGenerationCheckbox() {
        if (incrementalGenerationCheckbox == null) {
            incrementalGenerationCheckbox = new JCheckBox();
            // Starts unticked; loadConfiguration may tick it from the saved settings.
            incrementalGenerationCheckbox.setSelected(false);
            incrementalGenerationCheckbox.
                setText("Generate new schema elements only");
            // On every change this re-evaluates whether the meta-model can be used, which depends
            // only on the sequencer.
            incrementalGenerationCheckbox.addChangeListener(
                    new ChangeListener() {
                        public void stateChanged(ChangeEvent e) {
                            adjustIncrementalGenerationState();
                        }
                    });
        }
        return incrementalGenerationCheckbox;
    }

    /**
     * The meta-model is allowed only while the sequencer is unticked; unlike
     * adjustSequencerSelection, this does not check whether a run is in progress.
     */
    protected void adjustIncrementalGenerationState() {
        enableMetaSelection(isMetaPossible());
    }

    JCheckBox metaSelection = null;

    private JCheckBox getMetaSelection() {
        if (metaSelection == null) {
            metaSelection = new JCheckBox();
            metaSelection.setText("Meta-Model");
            // On every change this applies the rule that the meta-model and the global sequencer
            // exclude each other.
            metaSelection.addChangeListener(new ChangeListener() {
                        public void stateChanged(ChangeEvent e) {
                            adjustMetaState();
                        }
                    });
        }
        return metaSelection;
    }

    /**
     * Disabling the sequencer also unticks it, while enabling it keeps its state. The untick fires
     * the sequencer's own listener, which then re-evaluates the meta checkbox.
     */
    private void enableSequencerSelection(boolean enabled) {
        getSequencerSelection().setEnabled(enabled);
        getSequencerSelection().setSelected(
                enabled ? getSequencerSelection().isSelected() : false);

    }

    /**
     * Example: ticking meta disables and unticks the sequencer, the sequencer's listener then
     * finds meta allowed, so meta stays ticked and enabled. Unticking meta enables the sequencer
     * again with its previous tick, which is now off.
     */
    protected void adjustMetaState() {
        boolean selected = getMetaSelection().isSelected();
        enableSequencerSelection(!selected);
    }


    private JCheckBox sequencerSelection = null;

    /**
     * On every change this enables or disables the meta checkbox to match the sequencer's state.
     */
    private JCheckBox getSequencerSelection() {
        if (sequencerSelection == null) {
            sequencerSelection = new JCheckBox();
            sequencerSelection.setText("Global Sequencer");
            sequencerSelection.
                addChangeListener(new ChangeListener() {
                            public void stateChanged(ChangeEvent e) {
                                adjustSequencerSelection();
                            }
                        });
        }
        return sequencerSelection;
    }

    private boolean isMetaPossible() {
        return !getSequencerSelection().isSelected();
    }

    /**
     * Example: ticking the sequencer unticks and disables meta. Meta's own listener then runs
     * adjustMetaState, which keeps the sequencer enabled and ticked. While a run is in progress,
     * meta stays disabled.
     */
    protected void adjustSequencerSelection() {
        enableMetaSelection(isMetaPossible() && !inGeneration());
    }

    /**
     * Reads the progress bar's visibility, which setGenerationInProgress and setStatusBar both
     * set, so a status message shown with visible true also counts as a run in progress here.
     */
    private boolean inGeneration() {
        return progress.isVisible();
    }

    /**
     * Unticks the checkbox before disabling it, so a disabled meta checkbox is never left ticked.
     */
    private void enableMetaSelection(boolean enabled) {
        getMetaSelection().
            setSelected(enabled ? getMetaSelection().isSelected() : false);
        getMetaSelection().setEnabled(enabled);
    }


    private JPanel basicSettingsPanel = null;

    /**
     * Four rows of equal height: model, database, Java workspace and Java backup.
     */
    private JPanel getBasicSettingsPanel() {
        if (basicSettingsPanel == null) {
            basicSettingsPanel = new JPanel();
            basicSettingsPanel.setLayout(new GridLayout(4, 1));
            basicSettingsPanel.setBorder(new TitledBorder("Basic Settings"));
            basicSettingsPanel.add(getModelSettings());
            basicSettingsPanel.add(getDatabaseSettings());
            basicSettingsPanel.add(getWorkspaceSettings());
            basicSettingsPanel.add(getJavaBackupSettings());
        }
        return basicSettingsPanel;
    }

    private JPanel fillUpPane = null;

    /**
     * Empty panel given FillUPSize in getSettingsPane so that it takes the spare height between
     * the settings and the toolbar.
     */
    private Component getFillUpPane() {
        if (fillUpPane == null) {
            fillUpPane = new JPanel();
        }
        return fillUpPane;
    }


    JPanel currentActivityPanel = null;

    /**
     * Stays hidden until setGenerationInProgress shows it during a run; step writes the current
     * activity into its text label.
     */
    private JPanel getCurrentActivityPanel() {
        if (currentActivityPanel == null) {
            currentActivityPanel = new JPanel();
            currentActivityPanel.setLayout(
                    new BoxLayout(currentActivityPanel, BoxLayout.X_AXIS));
            currentActivityPanel.setVisible(false);
            currentActivityPanel.add(getCurrentActivityLabel(), null);
            currentActivityPanel.add(getCurrentActivityView());
            currentActivityPanel.add(getCurrentActivityPanelFillup());
            currentActivityPanel.setPreferredSize(LineSize);
        }
        return currentActivityPanel;
    }


    private JPanel currentActivityFillUPPanel = null;

    /**
     * Takes the spare width so the activity label and text stay on the left.
     */
    private JPanel getCurrentActivityPanelFillup() {
        if (currentActivityFillUPPanel == null) {
            currentActivityFillUPPanel = new JPanel();
            currentActivityFillUPPanel.setPreferredSize(FillUPSize);
        }
        return currentActivityFillUPPanel;
    }

    JLabel currentActivityView = null;

    private JLabel getCurrentActivityView() {
        if (currentActivityView == null) {
            currentActivityView = new JLabel();
        }
        return currentActivityView;
    }

    JLabel currentActivityLabel = null;

    private JLabel getCurrentActivityLabel() {
        if (currentActivityLabel == null) {
            currentActivityLabel = new JLabel();
            currentActivityLabel.setRequestFocusEnabled(true);
            currentActivityLabel.setText("Current Activity:  ");
        }
        return currentActivityLabel;
    }

    JPanel javaBackupSettings = null;

    /**
     * Row for the optional backup directory; its field and button appear only while the checkbox
     * is ticked.
     */
    private JPanel getJavaBackupSettings() {
        if (javaBackupSettings == null) {
            javaBackupSettings = new JPanel();
            javaBackupSettings.
                setLayout(new BoxLayout(javaBackupSettings, BoxLayout.X_AXIS));
            javaBackupSettings.add(getJavaBackupSelection());
            javaBackupSettings.add(getJavaBackupView());
            javaBackupSettings.add(getJavaBackupChoice());
            javaBackupSettings.setPreferredSize(LineSize);
        }
        return javaBackupSettings;
    }


    JCheckBox javaBackupSelection = null;

    private JCheckBox getJavaBackupSelection() {
        if (javaBackupSelection == null) {
            javaBackupSelection = new JCheckBox();
            javaBackupSelection.setText(" Java Backup");
            // An ActionListener reacts only to user clicks; the setSelected call in
            // loadConfiguration therefore shows the widgets itself through setJavaBackupVisible.
            javaBackupSelection.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            setJavaBackupVisible(javaBackupSelection.
                                    isSelected());
                        }
                    });
        }
        return javaBackupSelection;
    }

    JTextField javaBackupView = null;

    private JTextField getJavaBackupView() {
        if (javaBackupView == null) {
            javaBackupView = new JTextField();
            // Hidden until the backup checkbox is ticked, and read-only because directories are
            // set only through the chooser or the configuration.
            javaBackupView.setVisible(false);
            javaBackupView.setEditable(false);
            javaBackupView.setText("");
        }
        return javaBackupView;
    }

    JButton javaBackupChoice = null;

    private JButton getJavaBackupChoice() {
        if (javaBackupChoice == null) {
            javaBackupChoice = new JButton();
            javaBackupChoice.setVisible(false);
            javaBackupChoice.setText("Choose");
            // Lets the user pick a single directory; an approved choice goes to setJavaBackup,
            // which rejects anything that is not an existing directory.
            javaBackupChoice.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            fileChooserJavaBackup.setMultiSelectionEnabled(false);
                            fileChooserJavaBackup.
                                setFileSelectionMode(JFileChooser.
                                        DIRECTORIES_ONLY);
                            if (fileChooserJavaBackup.
                                    showDialog(View.this,
                                            "Select java classes backup "
                                            + "directory")
                                    == JFileChooser.APPROVE_OPTION) {
                                File file = fileChooserJavaBackup.
                                    getSelectedFile();
                                setJavaBackup(file);
                            }
                        }
                    });
        }
        return javaBackupChoice;
    }

    JPanel workspaceSettings = null;

    private JPanel getWorkspaceSettings() {
        if (workspaceSettings == null) {
            workspaceSettings = new JPanel();
            workspaceSettings.
                setLayout(new BoxLayout(workspaceSettings, BoxLayout.X_AXIS));
            workspaceSettings.add(getJavaWorkspaceLabel());
            workspaceSettings.add(getJavaWorkspaceView());
            workspaceSettings.add(getTestChoice());
            workspaceSettings.add(getJavaWorkspaceChoice());
            workspaceSettings.setPreferredSize(LineSize);
        }
        return workspaceSettings;
    }


    private JCheckBox testChoice = null;

    private JCheckBox getTestChoice() {
        if (testChoice == null) {
            testChoice = new JCheckBox();
            testChoice.setText("Test");
        }
        return testChoice;
    }


    JLabel javaWorkspaceLabel = null;

    private JLabel getJavaWorkspaceLabel() {
        if (javaWorkspaceLabel == null) {
            javaWorkspaceLabel = new JLabel();
            javaWorkspaceLabel.setText("Java Workspace:  ");
        }
        return javaWorkspaceLabel;
    }

    JTextField javaWorkspaceView = null;

    private JTextField getJavaWorkspaceView() {
        if (javaWorkspaceView == null) {
            javaWorkspaceView = new JTextField();
            javaWorkspaceView.setEditable(false);
            javaWorkspaceView.setText("");
        }
        return javaWorkspaceView;
    }

    JButton javaWorkspaceChoice = null;

    private JButton getJavaWorkspaceChoice() {
        if (javaWorkspaceChoice == null) {
            javaWorkspaceChoice = new JButton();
            javaWorkspaceChoice.setText("Choose");
            // Lets the user pick a single directory as the Java target; an approved choice goes to
            // setJavaTarget, which accepts only an existing directory.
            javaWorkspaceChoice.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            fileChooserJava.setMultiSelectionEnabled(false);
                            fileChooserJava.
                                setFileSelectionMode(JFileChooser.
                                        DIRECTORIES_ONLY);
                            if (fileChooserJava.
                                    showDialog(View.this,
                                            "Select java classes target "
                                            + "directory")
                                    == JFileChooser.APPROVE_OPTION) {
                                File file = fileChooserJava.getSelectedFile();
                                setJavaTarget(file);
                            }
                        }
                    });
        }
        return javaWorkspaceChoice;
    }

    JPanel modelSettings = null;

    private JPanel getModelSettings() {
        if (modelSettings == null) {
            modelSettings = new JPanel();
            modelSettings.
                setLayout(new BoxLayout(modelSettings, BoxLayout.X_AXIS));
            modelSettings.add(getModelLabel());
            modelSettings.add(getModelView());
            modelSettings.add(getModelChoice());
            modelSettings.setPreferredSize(LineSize);
        }
        return modelSettings;
    }


    JLabel modelLabel = null;

    private JLabel getModelLabel() {
        if (modelLabel == null) {
            modelLabel = new JLabel();
            modelLabel.setText("Model:  ");
        }
        return modelLabel;
    }

    JTextField modelView = null;

    private JTextField getModelView() {
        if (modelView == null) {
            modelView = new JTextField();
            modelView.setEditable(false);
            modelView.setText("");
        }
        return modelView;
    }

    JButton modelChoice = null;

    private JButton getModelChoice() {
        if (modelChoice == null) {
            modelChoice = new JButton();
            modelChoice.setText("Choose");
            // Picks a directory, whatever the dialog title says, and passes it with initial set to
            // false, so that directory's project configuration is loaded as well.
            modelChoice.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            fileChooserSource.setMultiSelectionEnabled(false);
                            fileChooserSource.
                                setFileSelectionMode(JFileChooser.
                                        DIRECTORIES_ONLY);
                            if (fileChooserSource.
                                    showDialog(View.this,
                                            "Select file containig model")
                                    == JFileChooser.APPROVE_OPTION) {
                                setModelDirectory(
                                        fileChooserSource.getSelectedFile(), false);
                            }
                        }
                    });
        }
        return modelChoice;
    }


    private JPanel databaseSettings = null;

    /**
     * Lays out the whole database line from left to right: URL, user, password, the connect
     * toggle, Without Database, and the script target with its chooser.
     */
    private JPanel getDatabaseSettings() {
        if (databaseSettings == null) {
            databaseSettings = new JPanel();
            databaseSettings.setLayout(
                    new BoxLayout(databaseSettings, BoxLayout.X_AXIS));
            databaseSettings.add(getDatabaseSettingsLabel());
            databaseSettings.add(getDatabaseURLInput());
            databaseSettings.add(getUserLabel());
            databaseSettings.add(getUserInput());
            databaseSettings.add(getPasswordLabel());
            databaseSettings.add(getDatabasePasswordInput());
            databaseSettings.add(getDatabaseConnectCommand());
            databaseSettings.add(getWithoutDatabaseSelection());
            databaseSettings.add(getOracleTargetLabel());
            databaseSettings.add(getOracleTargetView());
            databaseSettings.add(getOracleTargetChoice());
            databaseSettings.setPreferredSize(LineSize);
        }
        return databaseSettings;
    }

    private JLabel databaseSettingsLabel = null;

    private JLabel getDatabaseSettingsLabel() {
        if (databaseSettingsLabel == null) {
            databaseSettingsLabel = new JLabel("Database: ");
        }
        return databaseSettingsLabel;
    }

    private JTextField databaseURLInput = null;

    private JTextField getDatabaseURLInput() {
        if (databaseURLInput == null) {
            databaseURLInput = new JTextField();
            databaseURLInput.setPreferredSize(InputTextFieldSize);
        }
        return databaseURLInput;
    }

    private JLabel userLabel = null;

    private JLabel getUserLabel() {
        if (userLabel == null) {
            userLabel = new JLabel(" User: ");
        }
        return userLabel;
    }

    private JTextField userInput = null;

    private JTextField getUserInput() {
        if (userInput == null) {
            userInput = new JTextField();
        }
        return userInput;
    }

    private JLabel passwordLabel = null;

    private JLabel getPasswordLabel() {
        if (passwordLabel == null) {
            passwordLabel = new JLabel(" Password: ");
        }
        return passwordLabel;
    }

    private JPasswordField databasePasswordInput = null;

    private JPasswordField getDatabasePasswordInput() {
        if (databasePasswordInput == null) {
            databasePasswordInput = new JPasswordField();
            databasePasswordInput.setToolTipText("Password is \""
                    + StandardPasswordText + "\", if empty!");
        }
        return databasePasswordInput;
    }

    private JToggleButton databaseConnectCommand = null;

    private JToggleButton getDatabaseConnectCommand() {
        if (databaseConnectCommand == null) {
            databaseConnectCommand =
                new JToggleButton("Connect");
            // The toggle has already changed its selected state when this runs, and connect_action
            // reads that state to decide whether to connect or disconnect.
            databaseConnectCommand.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            connect_action();
                        }
                    });
        }
        return databaseConnectCommand;
    }

    JTextField oracleTargetView = null;

    private JTextField getOracleTargetView() {
        if (oracleTargetView == null) {
            oracleTargetView = new JTextField();
            oracleTargetView.setEditable(false);
        }
        return oracleTargetView;
    }

    private JLabel oracleTargetLabel = null;

    private Component getOracleTargetLabel() {
        if (oracleTargetLabel == null) {
            oracleTargetLabel = new JLabel();
            oracleTargetLabel.setText(" Oracle Target:  ");
        }
        return oracleTargetLabel;
    }

    private JCheckBox withoutDatabaseSelection = null;

    private JCheckBox getWithoutDatabaseSelection() {
        if (withoutDatabaseSelection == null) {
            withoutDatabaseSelection = new JCheckBox();
            withoutDatabaseSelection.setText("Without Database");
            // Ticking Without Database hides the database fields and drops the connection through
            // setOracleTargetVisible; unticking shows them again.
            withoutDatabaseSelection.addActionListener(
                    new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            setOracleTargetVisible(!withoutDatabaseSelection.
                                    isSelected());
                        }
                    });
        }
        return withoutDatabaseSelection;
    }

    JButton oracleTargetChoice = null;

    private JButton GenerateCommand;

    private JButton GenerateWithoutDBCommand;

    private JToolBar generateToolBar;

    private JButton getOracleTargetChoice() {
        if (oracleTargetChoice == null) {
            oracleTargetChoice = new JButton();
            oracleTargetChoice.
                setToolTipText("Opens file chooser for selection of " +
                                "oracle script target directory");
            oracleTargetChoice.setText("Choose");
            // Lets the user pick a single directory for the scripts; an approved choice goes to
            // setOracleTarget, which accepts only an existing directory.
            oracleTargetChoice.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            fileChooserOracle.setMultiSelectionEnabled(false);
                            fileChooserOracle.
                                setFileSelectionMode(JFileChooser.
                                        DIRECTORIES_ONLY);
                            if (fileChooserOracle.
                                    showDialog(View.this,
                                            "Select oracle script target "
                                            + "directory")
                                    == JFileChooser.APPROVE_OPTION) {
                                File file = fileChooserOracle.
                                    getSelectedFile();
                                setOracleTarget(file);
                            }
                        }
                    });
        }
        return oracleTargetChoice;
    }

    private JButton getGenerateButton() {
        if (GenerateCommand == null) {
            GenerateCommand = new JButton();
            GenerateCommand.setText("Generate");
            GenerateCommand.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            // Generates with the database and without a pre-checked model;
                            // generate checks the settings first.
                            tryGenerate(null, true, false);
                        }
                    });
        }
        return GenerateCommand;
    }

    /**
     * Passes the request straight on to generate.
     */
    protected void tryGenerate(Model model, boolean withDataBase, boolean clip) {
        generate(model, withDataBase, clip);
    }

    private JButton getGenerateWithoutDataBaseButton() {
        if (GenerateWithoutDBCommand == null) {
            GenerateWithoutDBCommand = new JButton();
            GenerateWithoutDBCommand.setText("Generate without Database");
            GenerateWithoutDBCommand.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            // Same as Generate, but tells the generator to work without the
                            // database.
                            tryGenerate(null, false, false);
                        }
                    });
        }
        return GenerateWithoutDBCommand;
    }

    private JToolBar getGenerateToolBar() {
        if (generateToolBar == null) {
            generateToolBar = new JToolBar();
            generateToolBar.add(getGenerateButton(), null);
            generateToolBar.add(getGenerateWithoutDataBaseButton(), null);
            generateToolBar.add(getClipButton(), null);
            generateToolBar.add(getClearTablesButton());
            generateToolBar.add(getDeleteAllTablesButton());
            generateToolBar.add(getDeleteAllPackagesButton());
            generateToolBar.add(getDistanceLabel1());
            generateToolBar.add(Statusbar);
            // The resetter is created here with the status label; setStatusBar needs it to exist.
            statusBarResetter = new StatusBarResetter(Statusbar);
            generateToolBar.add(jLabel5);
            generateToolBar.add(progress);
            // The filler comes last so the status text and progress bar sit after the buttons;
            // setGenerationInProgress hides it during a run.
            generateToolBar.add(getGenerateToolBarFillup());
            generateToolBar.setPreferredSize(LineSize);
        }
        return generateToolBar;
    }

    private JButton clipButton = null;

    private JButton getClipButton() {
        if (clipButton == null) {
            clipButton = new JButton();
            clipButton.setText("Clip GOJA-Project");
            clipButton.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            tryClipProject();
                        }
                    });
        }
        return clipButton;
    }

    private JPanel generateToolBarFillup = null;

    private JPanel getGenerateToolBarFillup() {
        if (generateToolBarFillup == null) {
            generateToolBarFillup = new JPanel();
            generateToolBarFillup.setPreferredSize(FillUPSize);
        }
        return generateToolBarFillup;
    }

    JLabel distanceLabel1 = null;

    private JButton clearTablesButton;

    private JButton deleteAllPackagesButton;

    private JButton deleteAllTablesButton;


    private JLabel getDistanceLabel1() {
        if (distanceLabel1 == null) {
            distanceLabel1 = new JLabel();
            distanceLabel1.setText("   ");
        }
        return distanceLabel1;
    }

    private Component getClearTablesButton() {
        if (clearTablesButton == null) {
            clearTablesButton = new JButton();
            clearTablesButton.setText("Clear Tables");
            // All three database buttons start disabled; setGenerationInProgress, connect_action
            // and toggleDeleteButtons enable them once a connection is made.
            clearTablesButton.setEnabled(false);
            clearTablesButton.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            clearTables();
                        }
                    });
        }
        return clearTablesButton;
    }

    private Component getDeleteAllPackagesButton() {
        if (deleteAllPackagesButton == null) {
            deleteAllPackagesButton = new JButton();
            deleteAllPackagesButton.setText("Delete Packages");
            deleteAllPackagesButton.setEnabled(false);
            deleteAllPackagesButton.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            deletePackages();
                        }
                    });
        }
        return deleteAllPackagesButton;
    }

    private Component getDeleteAllTablesButton() {
        if (deleteAllTablesButton == null) {
            deleteAllTablesButton = new JButton();
            deleteAllTablesButton.setText("Delete Tables");
            deleteAllTablesButton.setEnabled(false);
            deleteAllTablesButton.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            deleteTables();
                        }
                    });
        }
        return deleteAllTablesButton;
    }

    /**
     * Locks the controls and runs a TableDeleter, given this view, on its own thread; the clear
     * and package actions below follow the same pattern.
     */
    protected void deleteTables() {
        setGenerationInProgress(true);
        Refresher refresher = new TableDeleter(this);
        Thread refresherThread = new Thread(refresher);
        refresherThread.start();
    }

    protected void clearTables() {
        setGenerationInProgress(true);
        Refresher refresher = new TableRefresher(this);
        Thread refresherThread = new Thread(refresher);
        refresherThread.start();
    }

    protected void deletePackages() {
        setGenerationInProgress(true);
        Refresher refresher = new PackageDeleter(this);
        Thread refresherThread = new Thread(refresher);
        refresherThread.start();
    }

    /**
     * Copies the URL and user from the fields into Database first, so connect and disconnect both
     * use what is currently typed.
     */
    protected void connect_action() {
        setDatabaseConnection(getDatabaseURLInput().getText(), getUserInput().
                getText());
        // An empty password field is filled with the standard password, so both the field and the
        // connect call use it.
        if (getDatabasePasswordInput().getPassword().length == 0) {
            getDatabasePasswordInput().setText(StandardPasswordText);
        }
        char[] password =
            getDatabasePasswordInput().getPassword();
        if (getDatabaseConnectCommand().isSelected()) {
            try {
                Database.connect(password);
                getDatabaseConnectCommand().setText(
                        DisconnectCommandText);
                // The Model tab exists only after a model directory has been set; before that,
                // indexOfComponent returns -1 and the tab stays as it is.
                if (getTabPane().indexOfComponent(getSourceEditor()) >= 0)
                getTabPane().setSelectedComponent(getSourceEditor());
            }
            catch (SQLException exception) {
                // On a failed connect the toggle is reset, so the label stays "Connect" and
                // toggleDeleteButtons then disables the delete buttons.
                setStatusBar(exception.getMessage(), false);
                getDatabaseConnectCommand().
                    setSelected(false);
            }
        }
        else {
            try {
                Database.disconnect();
                getDatabaseConnectCommand().
                    setText(ConnectCommandText);
            }
            catch (SQLException exception) {
                setStatusBar(exception.getMessage(), false);
            }
            // Clear Tables is disabled even if the disconnect failed.
            getClearTablesButton().setEnabled(false);
        }
        toggleDeleteButtons();
    }

    /**
     * Both delete buttons follow the connect toggle's state.
     */
    private void toggleDeleteButtons() {
        boolean on = getDatabaseConnectCommand().isSelected();
        getDeleteAllPackagesButton().setEnabled(on);
        getDeleteAllTablesButton().setEnabled(on);
    }


    /**
     * Tracked by the tab pane's change listener and restored by step when a run finishes.
     */
    private Component lastSelectedTab;

    private SourceEditor sourceEditor;

    /**
     * Creates the editor on first use and registers this view as its GenerateListener.
     */
    private SourceEditor getSourceEditor() {
        if (sourceEditor == null) {
            sourceEditor = new SourceEditor();
            sourceEditor.setGenerateListener(this);
        }
        return sourceEditor;
    }

    /**
     * Handles only the closing event. In order, it saves the editor's text, saves the settings,
     * lets the frame handle the close, disconnects and exits the process.
     */
    protected void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            getSourceEditor().trySave();
            try {
                // In Without Database mode the script target, connection name and user are saved
                // as null, and the backup directory is saved only while its checkbox is ticked.
                // loadConfiguration reads these nulls back as Without Database and as no backup.
                configuration.
                    save(
                            getTestChoice().isSelected(),
                            getSequencerSelection().isSelected(),
                            getMetaSelection().isSelected(),
                            incrementalGenerationCheckbox.isSelected(),
                            getSecureCheckBox().isSelected(),
                            getStaticOperationsAsButtonsCheckBox().
                                    isSelected(),
                            getUseIconVisitor().isSelected(),
                            getPriorBasetypesCheckBox().isSelected(),
                            getFinalParametersCheckBox().isSelected(),
                            getAllClassesInvokersCheckBox().isSelected(),
                            getMessagesForEventsOnlyCheckBox().isSelected(),
                            getWithErrorServiceCheckBox().isSelected(),
                            getSourceEditor().getFontSize(),
                            FileManagement.getTheModelDirectory(),
                            getWithoutDatabaseSelection().
                                isSelected() ? null :
                                FileManagement.getOracleTargetDirectory(),
                            FileManagement.getJavaTargetDirectory(),
                            getJavaBackupSelection().
                                isSelected() ?
                                    FileManagement.getJavaBackupDirectory() :
                                    null,
                            getWithoutDatabaseSelection().
                                isSelected() ? null :
                                Database.getDatabaseConnectionName(),
                            getWithoutDatabaseSelection().
                                isSelected() ? null :
                                Database.getDatabaseUserName());
            }
            catch (IOException exception) {
                // A failed save is only printed; the window still closes.
                System.err.println("Could not save configuration: "
                       + exception.getMessage());
            }
            super.processWindowEvent(e);
            try {
                // A failed disconnect is printed, and the process still exits.
                Database.disconnect();
            }
            catch (SQLException exception) {
                System.err.println("Could not disconnect from database: "
                        + exception.getMessage());
            }
            System.exit(0);
        }
    }

    /**
     * Accepts only an existing directory. Anything else, including null, leaves the previous
     * target in place and shows a "Cannot open" message.
     */
    private void setOracleTarget(File file) {
        if (file != null && file.exists() && file.isDirectory()) {
            FileManagement.setOracleTargetDirectory(file);
            getOracleTargetView().setText(file.getPath());
            fileChooserOracle.setSelectedFile(file);
        }
        else {
            cannotOpenFile(file);
        }
    }

    /**
     * Applies the same existing-directory check as setOracleTarget, here for the Java target.
     */
    private void setJavaTarget(File file) {
        if (file != null && file.exists() && file.isDirectory()) {
            FileManagement.setJavaTargetDirectory(file);
            getJavaWorkspaceView().setText(file.getPath());
            fileChooserJava.setSelectedFile(file);
        }
        else {
            cannotOpenFile(file);
        }
    }


    /**
     * Runs a clip generation with the database and without a pre-checked model.
     */
    private void tryClipProject() {
        generate(null, true, true);
    }

    /**
     * Starts a run, with a possibly null model from the buttons. Settings are checked before
     * anything is locked, so a failed check leaves the controls usable and only shows a status
     * message.
     */
    public void generate(Model checkedModel,
            boolean withDataBase,
            boolean clip) {
        if (!hasCompleteAndIsInSyncSettings()) {
            return;
        }
        setGenerationInProgress(true);
        boolean test = getTestChoice().isSelected();
        boolean secure = getSecureCheckBox().isSelected();
        boolean priorBasetypes =
            getPriorBasetypesCheckBox().isSelected();
        boolean finalParameters =
            getFinalParametersCheckBox().isSelected();
        boolean allClassesInvokers =
            getAllClassesInvokersCheckBox().isSelected();
        boolean messagesForEventsOnly =
                getMessagesForEventsOnlyCheckBox().isSelected();
        boolean withErrorService =
            getWithErrorServiceCheckBox().isSelected();
        boolean incremental =
            getIncrementalGenerationCheckbox().isSelected();
        Generator generator;
        // The meta-model generator is not given the Without Database flag; the hierarchy generator
        // receives it as its second argument.
        if (getMetaSelection().isSelected()) {
            generator = new MetaGenerator(this, secure, incremental,
                    priorBasetypes,
                    withErrorService,
                    test);
        }
        else {
            generator =
                    new HierarchyGenerator(this,
                            getWithoutDatabaseSelection().isSelected(),
                            false,
                            secure,
                            incremental,
                            priorBasetypes,
                            withErrorService,
                            test);
        }
        // These options are set on the generator after construction, whichever of the two
        // generator types was chosen.
        generator.setStaticOperationsAsTools(
                getStaticOperationsAsButtonsCheckBox().isSelected());
        generator.setUseIconVisitor(
                getUseIconVisitor().isSelected());
        generator.setModel(checkedModel);
        generator.setWithDatabase(withDataBase);
        generator.setClip(clip);
        generator.setAllParametersFinal(finalParameters);
        generator.setAllClassesInvokers(allClassesInvokers);
        generator.setMessagesForEventsOnly(messagesForEventsOnly);
        // The generator runs on its own thread and reports progress and errors back through this
        // view's observer methods.
        Thread generatorThread = new Thread(generator);
        generatorThread.start();
    }

    /**
     * Checks the settings in a fixed order and reports only the first missing one. Example: with
     * no model file, "Select model file first!" is shown and the directory checks are not reached.
     */
    public boolean hasCompleteAndIsInSyncSettings() {
        // The current tab is kept in a local variable because switching to Settings fires the tab
        // listener, which overwrites lastSelectedTab with the Settings pane; the field is then set
        // back to the user's tab.
        Component lastSelectedTab = getTabPane().getSelectedComponent();
        getTabPane().setSelectedComponent(getSettingsPane());
        this.lastSelectedTab = lastSelectedTab;
        if (!FileManagement.hasModelFile()) {
            setStatusBar("Select model file first!", false);
            return false;
        }
        // A script target is needed only when Without Database is unticked.
        if (!getWithoutDatabaseSelection().isSelected() &&
                !FileManagement.hasOracleTargetDirectory()) {
            setStatusBar("Select correct target for oracle script first!",
                    false);
            return false;
        }
        if (!FileManagement.hasJavaTargetDirectory()) {
            setStatusBar("Select correct target for java classes first!",
                    false);
            return false;
        }
        // A backup directory is needed only while the backup checkbox is ticked.
        if (getJavaBackupSelection().isSelected() &&
                !FileManagement.hasJavaBackupDirectory()) {
            setStatusBar("Select correct target for java classes " +
                    "backup first!", false);
            return false;
        }
        return true;
    }

    /**
     * The visible flag shows or hides the progress bar, so a status message also changes what
     * inGeneration reports. The message goes to the status label, is handed to the resetter and is
     * printed to standard error.
     */
    private void setStatusBar(String message, boolean visible) {
        progress.setVisible(visible);
        Statusbar.setText(message);
        statusBarResetter.activate();
        System.err.println(message);
    }

    /**
     * Hands the exception stored by sendError to the editor and switches to its tab.
     */
    void showLastErrorCommand_actionPerformed(ActionEvent e) {
        sourceEditor.setException(lastException);
        getTabPane().setSelectedComponent(getSourceEditor());
    }

    /**
     * Accepts only an existing directory; anything else, including null, keeps the previous backup
     * directory and shows a "Cannot open" message.
     */
    private void setJavaBackup(File file) {
        if (file != null && file.exists() && file.isDirectory()) {
            FileManagement.setJavaBackupDirectory(file);
            getJavaBackupView().setText(file.getPath());
        }
        else {
            cannotOpenFile(file);
        }
    }

    /**
     * Hiding also clears the backup directory in FileManagement and in the view, so unticking the
     * checkbox forgets the choice and ticking it again requires a new one.
     */
    private void setJavaBackupVisible(boolean visible) {
        getJavaBackupView().setVisible(visible);
        getJavaBackupChoice().setVisible(visible);
        if (!visible) {
            FileManagement.setJavaBackupDirectory(null);
            getJavaBackupView().setText("");
        }
    }

    /**
     * Hiding first unticks meta, whose listener re-enables the sequencer, then hides all the
     * database widgets. It finally switches the toggle off and runs connect_action, which
     * disconnects and disables the database buttons.
     */
    private void setOracleTargetVisible(boolean visible) {
        if (!visible) {
            getMetaSelection().setSelected(false);
        }
        getDatabaseURLInput().setVisible(visible);
        getUserLabel().setVisible(visible);
        getUserInput().setVisible(visible);
        getPasswordLabel().setVisible(visible);
        getDatabasePasswordInput().setVisible(visible);
        getDatabaseConnectCommand().setVisible(visible);
        getSpecialDatabaseSettingsPanel().setVisible(visible);
        getOracleTargetLabel().setVisible(visible);
        getOracleTargetView().setVisible(visible);
        getOracleTargetChoice().setVisible(visible);
        if (!visible) {
            getDatabaseConnectCommand().setSelected(false);
            connect_action();
        }
    }

    /**
     * Called only from setGenerationInProgress.
     */
    private void setSpecialDatabaseSettings(boolean enabled) {
        getSequencerSelection().setEnabled(enabled);
        getIncrementalGenerationCheckbox().setEnabled(enabled);
        getMetaSelection().setEnabled(enabled);
    }

    /**
     * Shows a message with the progress bar visible, so during a run the bar stays visible.
     */
    public void sendMessage(String message) {
        setStatusBar(message, true);
    }

}
