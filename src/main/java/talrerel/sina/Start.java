/*
 * Runs a sequencing-data toolkit in one of two modes: as a Swing window whose buttons each start a
 * fixed job, or as a command-line dispatcher that picks a job from a "task" key. main first passes
 * a build-location check and a cutoff-date check. It then turns the arguments into Properties and
 * either shows the window on the Swing event thread or runs one branch of a long if/else chain on
 * the "task" value. Each command-line branch checks that its required keys are present, prints a
 * usage line and exits with status 1 if any is missing, and otherwise hands the values to a
 * processor class such as ReferenceFasta, BlastResult, PileupProcessor, BAMRepairer or
 * FastQProcessor. The window handlers share only the Swing fields built by initComponents:
 * txtInput1 supplies a file path and seqTxt supplies raw sequence text, and every other input and
 * output path is fixed in the handler itself.
 */
package talrerel.sina;

import htsjdk.common.AdaptorTrimmer;
import htsjdk.common.Assembler;
import htsjdk.common.BAMFilter;
import htsjdk.common.BAMRepairer;
import htsjdk.common.BedProcessor;
import htsjdk.common.BlastResult;
import htsjdk.common.FastQ;
import htsjdk.common.FastQGZFilter;
import htsjdk.common.FastQProcessor;
import htsjdk.common.FastQR1GZFilter;
import htsjdk.common.FastQReader;
import htsjdk.common.FastQWriter;
import htsjdk.common.FileNameFilter;
import htsjdk.common.GFFProcessor;
import htsjdk.common.GenotypeFileProcessor;
import htsjdk.common.Helper;
import htsjdk.common.MAFProcessor;
import htsjdk.common.MUTProcessor;
import htsjdk.common.Pileup;
import htsjdk.common.PileupProcessor;
import htsjdk.common.PileupReader;
import htsjdk.common.PileupTriplet;
import htsjdk.common.QualityTrimmer;
import htsjdk.common.ReadRemover;
import htsjdk.common.ReferenceFasta;
import htsjdk.common.SAMFileInfo;
import htsjdk.common.SAMFilter;
import htsjdk.common.SAMRepairer;
import htsjdk.samtools.CigarElement;
import htsjdk.samtools.SAMRecord;
import htsjdk.samtools.SamReader;
import htsjdk.samtools.SamReaderFactory;
import htsjdk.samtools.ValidationStringency;
import htsjdk.samtools.fastq.FastqReader;
import htsjdk.samtools.reference.FastaSequenceIndex;
import htsjdk.samtools.reference.IndexedFastaSequenceFile;
import htsjdk.samtools.util.FastqQualityFormat;
import htsjdk.samtools.util.QualityEncodingDetector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.io.Writer;
import java.net.NetworkInterface;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ForkJoinPool;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import talrerel.algorithm.AdaptorFinder;
import talrerel.algorithm.ParallelMergeSort;

import org.biojava3.alignment.Alignments;
import org.biojava3.alignment.SimpleGapPenalty;
import org.biojava3.alignment.SubstitutionMatrixHelper;
import org.biojava3.alignment.template.Profile;
import org.biojava3.alignment.template.SequencePair;
import org.biojava3.alignment.template.SubstitutionMatrix;
import org.biojava3.core.sequence.DNASequence;
import org.biojava3.core.sequence.compound.AmbiguityDNACompoundSet;
import org.biojava3.core.sequence.compound.NucleotideCompound;

/**
 * A JFrame subclass whose instance state is only the Swing components declared at the bottom of
 * the class. All command-line work happens in static main using local variables, so nothing a
 * handler does affects a command-line run, and the reverse is also true.
 */
public class Start extends javax.swing.JFrame {
    
    /**
     * Creates new form Start
     */
    public Start() {
        // initComponents creates every component field, so it has to run before any handler can
        // fire; the handlers read txtInput1 and seqTxt directly and would hit null if these fields
        // were missing.
        initComponents();
    }
    
    
    /**
     * Resolves a class by its simple name inside the talrerel.acpfg.export package, checks that
     * the class has a public constructor taking (Object, String), and then returns. Any failure,
     * such as an unknown class name or no matching constructor, is caught and only its message is
     * printed, so the caller carries on either way.
     */
    private static void export(String class_name, String out_dir)
    {
        try {
            // The package prefix is fixed, so class_name must be a bare simple name. For example,
            // "Foo" resolves to talrerel.acpfg.export.Foo, while a fully qualified name would be
            // doubled and fail with ClassNotFoundException.
            Class myClass = Class.forName("talrerel.acpfg.export." + class_name);
            // getConstructor matches the parameter types exactly and accepts only public
            // constructors. A constructor declared as (String, String), or a non-public one,
            // therefore throws NoSuchMethodException here, and that exception goes to the catch
            // below.
            myClass.getConstructor(new Class[] { Object.class, String.class });
            
            
        } catch (Exception e) {
            System.out.println(e.getMessage());
            
        }  
          
    }
 
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Each button gets a MouseListener that calls its named handler. The handlers run on the
        // Swing event thread, so the window neither repaints nor takes input until a handler's
        // file processing returns.
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        btnTest = new javax.swing.JButton();
        txtInput1 = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        jButton3 = new javax.swing.JButton();
        jButton4 = new javax.swing.JButton();
        jButton5 = new javax.swing.JButton();
        jButton6 = new javax.swing.JButton();
        jButton7 = new javax.swing.JButton();
        jButton9 = new javax.swing.JButton();
        jButton8 = new javax.swing.JButton();
        jButton10 = new javax.swing.JButton();
        jButton11 = new javax.swing.JButton();
        jButton12 = new javax.swing.JButton();
        jButton13 = new javax.swing.JButton();
        jButton14 = new javax.swing.JButton();
        jButton15 = new javax.swing.JButton();
        jButton16 = new javax.swing.JButton();
        jButton17 = new javax.swing.JButton();
        jButton18 = new javax.swing.JButton();
        jButton19 = new javax.swing.JButton();
        jButton20 = new javax.swing.JButton();
        jButton21 = new javax.swing.JButton();
        jButton22 = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        jtree = new javax.swing.JTree();
        jScrollPane2 = new javax.swing.JScrollPane();
        seqTxt = new javax.swing.JTextArea();
        jButton23 = new javax.swing.JButton();
        jButton24 = new javax.swing.JButton();
        jLabel2 = new javax.swing.JLabel();

        // EXIT_ON_CLOSE ends the whole JVM when the window closes, so closing the window also
        // stops any work still running.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        jButton1.setText("Merge Lines(DPG_ID)");
        // mouseClicked fires only for a real mouse press-and-release on the button, so the merge
        // bound here does not run when the button is activated from the keyboard; that path goes
        // to the ActionListener registered next.
        jButton1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton1MouseClicked(evt);
            }
        });
        // This ActionListener forwards to jButton1ActionPerformed, which has an empty body, so
        // keyboard or programmatic clicks (doClick) on this button do nothing.
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jButton2.setText("Map IDs");
        jButton2.setToolTipText("");
        jButton2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton2MouseClicked(evt);
            }
        });

        btnTest.setText("Test");
        btnTest.setName("btnTest"); // NOI18N
        btnTest.setOpaque(false);
        // btnTest listens for both clicked and entered events, but both handlers have empty
        // bodies, so the button currently triggers no work.
        btnTest.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                btnTestMouseClicked(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                btnTestMouseEntered(evt);
            }
        });

        txtInput1.setToolTipText("");
        txtInput1.setName(""); // NOI18N

        jLabel1.setText("Input 1");
        jLabel1.setToolTipText("");

        jButton3.setText("MergeDP2013");
        jButton3.setToolTipText("");
        jButton3.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton3MouseClicked(evt);
            }
        });

        jButton4.setText("Merge(CID-SID)");
        jButton4.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton4MouseClicked(evt);
            }
        });

        jButton5.setText("Map IBP GID");
        jButton5.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton5MouseClicked(evt);
            }
        });

        jButton6.setText("Merge Unmapped");
        jButton6.setToolTipText("");
        jButton6.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton6MouseClicked(evt);
            }
        });

        jButton7.setText("generate(ATCG) Genotype File");
        jButton7.setToolTipText("");
        jButton7.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton7MouseClicked(evt);
            }
        });
        // As with jButton1, the ActionListener and the MouseListener go to different handlers.
        // Both jButton7 handlers are empty, so this button does nothing however it is activated.
        jButton7.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton7ActionPerformed(evt);
            }
        });

        jButton9.setText("Add Traits");
        jButton9.setToolTipText("");
        jButton9.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton9MouseClicked(evt);
            }
        });

        jButton8.setText("Read/Write FastQ");
        jButton8.setToolTipText("");
        jButton8.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton8MouseClicked(evt);
            }
        });
        // The work for this button sits in jButton8MouseClicked; the action handler registered
        // here has an empty body.
        jButton8.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton8ActionPerformed(evt);
            }
        });

        jButton10.setText("DNA Pairwise Alignment");
        jButton10.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton10MouseClicked(evt);
            }
        });

        jButton11.setText("Find 3' Adaptors");
        jButton11.setToolTipText("");
        jButton11.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton11MouseClicked(evt);
            }
        });
        jButton11.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton11ActionPerformed(evt);
            }
        });

        jButton12.setText("Trim 3' adaptors");
        jButton12.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton12MouseClicked(evt);
            }
        });

        jButton13.setText("Read SAM File");
        jButton13.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton13MouseClicked(evt);
            }
        });

        jButton14.setText("Fasta Index Access");
        jButton14.setToolTipText("");
        jButton14.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton14MouseClicked(evt);
            }
        });

        jButton15.setText("Repair SAM File");
        jButton15.setToolTipText("");
        jButton15.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton15MouseClicked(evt);
            }
        });

        jButton16.setText("Read Pileup File");
        jButton16.setToolTipText("");
        jButton16.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton16MouseClicked(evt);
            }
        });

        jButton17.setText("expand bed file");
        jButton17.setToolTipText("");
        jButton17.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton17MouseClicked(evt);
            }
        });

        jButton18.setText("order bed file");
        jButton18.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton18MouseClicked(evt);
            }
        });

        jButton19.setText("DNA Multiple Alignment");
        jButton19.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton19MouseClicked(evt);
            }
        });

        jButton20.setText("merge MUT File and Blast");
        jButton20.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton20MouseClicked(evt);
            }
        });

        jButton21.setText("Guess Quality Encoding");
        jButton21.setToolTipText("");
        jButton21.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton21MouseClicked(evt);
            }
        });

        jButton22.setText("Extend blast result");
        jButton22.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton22MouseClicked(evt);
            }
        });

        // The tree model starts with a single "root" node, and nothing else in this class touches
        // jtree, so the tree only ever shows that node.
        javax.swing.tree.DefaultMutableTreeNode treeNode1 = new javax.swing.tree.DefaultMutableTreeNode("root");
        jtree.setModel(new javax.swing.tree.DefaultTreeModel(treeNode1));
        jtree.setToolTipText("");
        jScrollPane1.setViewportView(jtree);

        // Columns and rows set only the text area's preferred size for layout; seqTxt is read by
        // the jButton23 handler, which removes line breaks before using the text.
        seqTxt.setColumns(20);
        seqTxt.setRows(5);
        jScrollPane2.setViewportView(seqTxt);

        jButton23.setText("Generate RC");
        jButton23.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton23MouseClicked(evt);
            }
        });

        jButton24.setText("genebank to gff");
        jButton24.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton24MouseClicked(evt);
            }
        });

        jLabel2.setText("Alex Sample");

        // GroupLayout requires every component added to the content pane to appear in both the
        // horizontal and the vertical group. A component placed in only one of them makes layout
        // fail with IllegalStateException, so new buttons must be added to both.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The horizontal groups set out five rows of buttons, then the two scroll panes side by
        // side, then the label and text field. The Short.MAX_VALUE gaps absorb extra width when
        // the window is resized.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(jButton8, javax.swing.GroupLayout.PREFERRED_SIZE, 134, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jButton13, javax.swing.GroupLayout.PREFERRED_SIZE, 134, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addGroup(layout.createSequentialGroup()
                                        .addGap(10, 10, 10)
                                        .addComponent(jButton14, javax.swing.GroupLayout.PREFERRED_SIZE, 181, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(jButton15, javax.swing.GroupLayout.PREFERRED_SIZE, 153, javax.swing.GroupLayout.PREFERRED_SIZE))
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(jButton10, javax.swing.GroupLayout.PREFERRED_SIZE, 153, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jButton19, javax.swing.GroupLayout.PREFERRED_SIZE, 184, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                    .addComponent(jButton11, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jButton16, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(jButton12, javax.swing.GroupLayout.PREFERRED_SIZE, 165, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(jButton18, javax.swing.GroupLayout.PREFERRED_SIZE, 134, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jButton17, javax.swing.GroupLayout.PREFERRED_SIZE, 137, javax.swing.GroupLayout.PREFERRED_SIZE))))
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(jButton6, javax.swing.GroupLayout.PREFERRED_SIZE, 153, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addGap(18, 18, 18)
                                        .addComponent(jButton7, javax.swing.GroupLayout.PREFERRED_SIZE, 202, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jButton9, javax.swing.GroupLayout.PREFERRED_SIZE, 129, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addGap(18, 18, 18)
                                        .addComponent(jButton20, javax.swing.GroupLayout.PREFERRED_SIZE, 199, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jButton22, javax.swing.GroupLayout.PREFERRED_SIZE, 156, javax.swing.GroupLayout.PREFERRED_SIZE))
                                    .addGroup(layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                            .addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, 551, javax.swing.GroupLayout.PREFERRED_SIZE)
                                            .addComponent(jButton23, javax.swing.GroupLayout.PREFERRED_SIZE, 113, javax.swing.GroupLayout.PREFERRED_SIZE)
                                            .addGroup(layout.createSequentialGroup()
                                                .addGap(27, 27, 27)
                                                .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 48, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(txtInput1, javax.swing.GroupLayout.PREFERRED_SIZE, 410, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                        .addGap(52, 52, 52)
                                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                            .addComponent(btnTest)
                                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                .addGap(120, 120, 120)
                                                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 176, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addGap(92, 92, 92)))))
                                .addGap(0, 0, Short.MAX_VALUE)))
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jButton1, javax.swing.GroupLayout.PREFERRED_SIZE, 153, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jButton2, javax.swing.GroupLayout.PREFERRED_SIZE, 96, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton3, javax.swing.GroupLayout.PREFERRED_SIZE, 101, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton4, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(18, 18, 18)
                        .addComponent(jButton5, javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(129, 129, 129))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButton21, javax.swing.GroupLayout.PREFERRED_SIZE, 195, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jButton24, javax.swing.GroupLayout.PREFERRED_SIZE, 171, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 127, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))))
        );
        // The vertical groups align each row of buttons on their text baselines. The stretchable
        // gap before the scroll panes is the part that grows when the window gets taller.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jLabel2)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButton1)
                    .addComponent(jButton2)
                    .addComponent(jButton3)
                    .addComponent(jButton4)
                    .addComponent(jButton5))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButton6)
                    .addComponent(jButton7)
                    .addComponent(jButton9)
                    .addComponent(jButton20)
                    .addComponent(jButton22))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButton8)
                    .addComponent(jButton10)
                    .addComponent(jButton11)
                    .addComponent(jButton12)
                    .addComponent(jButton19))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButton13)
                    .addComponent(jButton14)
                    .addComponent(jButton15)
                    .addComponent(jButton16)
                    .addComponent(jButton18)
                    .addComponent(jButton17))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButton21)
                    .addComponent(jButton24))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, 194, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton23)))
                .addGap(22, 22, 22)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(txtInput1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnTest)
                    .addComponent(jLabel1))
                )
        );

        // pack sizes the frame to the preferred sizes computed by the layout; it has to come after
        // both layout groups are set.
        pack();
    }// </editor-fold>//GEN-END:initComponents
    
    /**
     * Merges rows of a fixed tab-separated file that share an id in column 1 and writes one row
     * per distinct id. Where two rows share an id, each of columns 2 to 43 keeps the longer
     * string. For example, with "A" then "AG" in column 5, the output has "AG". The header line is
     * skipped.
     */
    private void jButton1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButton1MouseClicked
        String file1 = "Y:/data/DiversityPanel/All.txt";
        String out_file = "Y:/data/DiversityPanel/Out.txt";
        FileWriter fw = null;
        FileReader fr = null;
        BufferedReader br;
        Map<String, String[]> genotype1 = new HashMap<>();
        try {
            fw = new FileWriter(out_file);
            //load first file
            fr = new FileReader(file1);
            br = new BufferedReader(fr);
            // Discards the header line, so the loop starts at the first data row.
            br.readLine();
            String line = br.readLine();
            // Reading stops at end of file or at the first empty line, so data placed after a
            // blank line is never merged.
            while (line != null && line.length() > 0) {
                String[] fields = line.split("\t");
                String dpg_id = fields[1];
                try {
                    // Numeric ids are normalised through Integer.parseInt. For example, "007" and
                    // "7" both become key "7" and merge. Non-numeric ids keep their raw text
                    // because the parse exception is ignored.
                    int id = Integer.parseInt(fields[1]);
                    dpg_id = String.valueOf(id);
                } catch (Exception e) {
                }
                if (!genotype1.containsKey(dpg_id)) {
                    // The first row's array is stored and later updated in place, so column 0 of
                    // the output always comes from the first row seen for an id.
                    genotype1.put(dpg_id, fields);
                } else {
                    String[] values = genotype1.get(dpg_id);
                    // Indexes 2 to 43 are read from both arrays, so every row needs at least 44
                    // tab fields. A shorter row throws before anything is written, and the catch
                    // below then leaves the output file empty.
                    for (int i = 2; i <= 43; i++) {
                        if (fields[i].length() > values[i].length()) {
                            values[i] = fields[i];
                        }
                    }
                }
                line = br.readLine();
            }

            // HashMap iteration order is not defined, so output rows follow no input or sorted
            // order.
            Set<String> keys = genotype1.keySet();
            System.out.println(keys.size());
            Iterator<String> ik = keys.iterator();
            while (ik.hasNext()) {
                String key = ik.next();
                String[] fields = genotype1.get(key);
                StringBuffer sb = new StringBuffer();
                // The output's column 1 is the normalised key, not the original text. For example,
                // an input id of "007" is written as "7".
                sb.append(fields[0]+'\t'+key+'\t');
                for (int i = 2; i <= 43; i++) {
                    sb.append(fields[i]+'\t');
                }
                // Each line ends with a tab and then CRLF, because every one of columns 2 to 43 is
                // followed by its own tab.
                fw.write(sb.toString() + "\r\n");
            }

        } catch (Exception e) {
            System.out.println(e.getMessage());
        } finally {
            // Closing fr also releases the BufferedReader built on it; closing fw flushes the
            // merged rows to disk.
            try {
                if (fw != null) fw.close();
                if (fr != null) fr.close();
            } catch (IOException ex) {
            }
        }        
    }//GEN-LAST:event_jButton1MouseClicked

    /**
     * This is jButton1's ActionListener target. Its body is empty, so only the mouse handler above
     * performs the merge.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
    }//GEN-LAST:event_jButton1ActionPerformed

    private void jButton2MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButton2MouseClicked
        
    }//GEN-LAST:event_jButton2MouseClicked

    private void btnTestMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_btnTestMouseClicked
        
    }//GEN-LAST:event_btnTestMouseClicked

    private void btnTestMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_btnTestMouseEntered
    }//GEN-LAST:event_btnTestMouseEntered

    /**
     * Updates the rows of a first table with longer values taken from a second table that shares
     * its key in column 0, and then writes the whole updated first table out. Ids that appear only
     * in the second file are reported but not added.
     */
    private void jButton3MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButton3MouseClicked
        //merge with diversitypanel2013
        String file1 = "Y:/data/DiversityPanel/Report2.txt";
        String file2 = "Y:/data/DiversityPanel/diversitypanel2013.txt";
        String out_file = "Y:/data/DiversityPanel/out.txt";
        FileWriter fw = null;
        FileReader fr = null;
        BufferedReader br;
        Map<String, String[]> genotype1 = new HashMap<>();
        try {
            //load first file
            fr = new FileReader(file1);
            br = new BufferedReader(fr);
            br.readLine();
            String line = br.readLine();
            while (line != null && line.length() > 0) {
                String[] fields = line.split("\t");
                String dpg_id = fields[0];
                // put replaces an earlier row with the same key, so a repeated id in the first
                // file keeps only its last row.
                genotype1.put(dpg_id, fields);
                line = br.readLine();
            }
            // The first reader is closed before fr is reassigned; the finally block can only close
            // whatever fr refers to at that point.
            fr.close();
            System.out.println("merged size:" + genotype1.size());
            //load second file
            fr = new FileReader(file2);
            br = new BufferedReader(fr);
            br.readLine();
            line = br.readLine();
            while (line != null && line.length() > 0) {
                String[] fields = line.split("\t");
                // Only keys from the second file are trimmed, so a first-file key with stray
                // spaces will not match, and its partner row is reported as new germplasm.
                String dpg_id = fields[0].trim();
                if (genotype1.containsKey(dpg_id)) {
                    String[] values = genotype1.get(dpg_id);
                    // Columns 2 to fields.length-2 are compared, so the second file's last column
                    // is never copied. The stored row must have at least fields.length-1 columns,
                    // or the indexing throws.
                    for (int i = 2; i < fields.length - 1; i++) {
                        // A value replaces the stored one only if it is strictly longer and is not
                        // ".". For example, "A" becomes "A/G", but "." never replaces "A", and
                        // "TT" does not replace "AG".
                        if (values[i].length() < fields[i].length() && !fields[i].equals(".")) {
                            System.out.println(dpg_id + "::" + values[i] + " was replaced with " + fields[i]);
                            values[i] = fields[i];
                        }
                    }
                } else {
                    System.out.println(dpg_id + " is new germplasm");
                }

                line = br.readLine();
            }

            //outputing results
            fw = new FileWriter(out_file);
            Set<String> keys = genotype1.keySet();
            Iterator<String> ik = keys.iterator();
            while (ik.hasNext()) {
                String key = ik.next();
                String[] fields = genotype1.get(key);
                StringBuffer sb = new StringBuffer();
                // Rows are rebuilt with tabs between fields and no trailing tab, unlike jButton1's
                // output. Row order again follows the HashMap.
                for (int i = 0; i < fields.length - 1; i++) {
                    sb.append(fields[i] + '\t');
                }
                sb.append(fields[fields.length - 1]);
                fw.write(sb.toString() + "\r\n");
            }

        } catch (Exception e) {
            System.out.println(e.getMessage());
        } finally {
            try {
                if (fw != null) fw.close();
                if (fr != null) fr.close();
            } catch (IOException ex) {
            }
        }
    }//GEN-LAST:event_jButton3MouseClicked

    private void jButton4MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButton4MouseClicked
    }//GEN-LAST:event_jButton4MouseClicked

    /**
     * Adds a mapped id to each row of a report. The map is read from a two-column file (column 0
     * to column 1). The report is then copied with its last column replaced by the mapped id
     * followed by a literal 0.
     */
    private void jButton5MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButton5MouseClicked
        //add ibp_id
        String file1 = "Y:/data/DiversityPanel/Report3.txt";
        String file2 = "Y:/data/DiversityPanel/ibp_id_map.txt";
        String out_file = "Y:/data/DiversityPanel/out.txt";
        FileWriter fw = null;
        FileReader fr = null;
        BufferedReader br;
        Map<String, String> ibp_id = new HashMap<>();
        try {
            //load first file
            fr = new FileReader(file2);
            br = new BufferedReader(fr);
            br.readLine();
            String line = br.readLine();
            while (line != null && line.length() > 0) {
                String[] fields = line.split("\t");
                // A repeated key in the map file keeps its last mapping, because put overwrites
                // the earlier one.
                ibp_id.put(fields[0], fields[1]);
                line = br.readLine();
            }
            fr.close();
            
            
            //outputing results
            fw = new FileWriter(out_file);
            fr = new FileReader(file1);
            br = new BufferedReader(fr);
            br.readLine();
            line = br.readLine();
            while (line != null && line.length() > 0) {
                String[] fields = line.split("\t");
                String dpg_id = fields[0];
                String id=ibp_id.get(dpg_id);
                // A missing mapping becomes an empty field rather than being skipped, so every
                // output row keeps the same column count.
                if (id==null) id="";
                
                // The last input column is left out on purpose by the loop bound. For example,
                // "D1\tx\ty" with D1 mapped to I9 becomes "D1\tx\tI9\t0".
                for (int i = 0; i < fields.length - 1; i++) {
                    fw.write(fields[i] + '\t');
                }                
                fw.write(id + "\t0" + "\r\n");
                
                line = br.readLine();
            }
            fr.close();
            

        } catch (Exception e) {
            System.out.println(e.getMessage());
        } finally {
            try {
                if (fw != null) fw.close();
                if (fr != null) fr.close();
            } catch (IOException ex) {
            }
        }
    }//GEN-LAST:event_jButton5MouseClicked

    /**
     * Fills ids into a report from a second file. The second file maps its column 3 to its column
     * 1. Report rows are looked up by their column 2, and a hit overwrites the third-from-last
     * column.
     */
    private void jButton6MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButton6MouseClicked
        //add ibp_id
        String file1 = "Y:/data/DiversityPanel/report4.txt";
        String file2 = "Y:/data/DiversityPanel/unmapped.txt";
        String out_file = "Y:/data/DiversityPanel/out.txt";
        FileWriter fw = null;
        FileReader fr = null;
        BufferedReader br;
        Map<String, String> ibp_id = new HashMap<>();
        try {
            //load first file
            fr = new FileReader(file2);
            br = new BufferedReader(fr);
            br.readLine();
            String line = br.readLine();
            while (line != null && line.length() > 0) {
                String[] fields = line.split("\t");
                // In this file the key is column 3 and the value is column 1, the reverse of how
                // the report is indexed, so each line needs at least four fields.
                ibp_id.put(fields[3], fields[1]);
                line = br.readLine();
            }
            fr.close();
            
            
            //outputing results
            fw = new FileWriter(out_file);
            fr = new FileReader(file1);
            br = new BufferedReader(fr);
            br.readLine();
            line = br.readLine();
            while (line != null && line.length() > 0) {
                String[] fields = line.split("\t");
                String dpg_id = fields[2];
                String id=ibp_id.get(dpg_id);
                if (id==null) id="";
                // Only a non-empty mapping is written in. For example, with 10 fields, index 7 is
                // replaced; unmatched rows keep their existing value.
                if(!id.isEmpty()) fields[fields.length - 3]=id;
                for (int i = 0; i < fields.length - 1; i++) {
                    fw.write(fields[i] + '\t');
                }                
                // The last column is always replaced with "0", because the loop above stops one
                // field short.
                fw.write("0" + "\r\n");
                
                line = br.readLine();
            }
            fr.close();
            

        } catch (Exception e) {
            System.out.println(e.getMessage());
        } finally {
            try {
                if (fw != null) fw.close();
                if (fr != null) fr.close();
            } catch (IOException ex) {
            }
        }
    }//GEN-LAST:event_jButton6MouseClicked

    private void jButton7MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButton7MouseClicked
        
    }//GEN-LAST:event_jButton7MouseClicked

    /**
     * Adds trait columns to observation rows. Traits are keyed by their column 0. Each observation
     * row is looked up by its column 2, and a hit is written as its first ten columns followed by
     * all of the trait columns.
     */
    private void jButton9MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButton9MouseClicked
        String file1 = "Y:/data/DiversityPanel/traits.txt";
        String file2 = "Y:/data/DiversityPanel/observation.txt";
        String out_file = "Y:/data/DiversityPanel/out.txt";
        FileWriter fw = null;
        FileReader fr = null;
        BufferedReader br;
        Map<String, String> traits = new HashMap<>();
        try {
            //load first file
            fr = new FileReader(file1);
            br = new BufferedReader(fr);
            br.readLine();
            String line = br.readLine();
            while (line != null && line.length() > 0) {
                String[] fields = line.split("\t");
                StringBuffer sb=new StringBuffer();
                // Joins every trait column after the key with a trailing tab, so the stored
                // string, and the output line that uses it, ends in a tab.
                for (int i=1;i<fields.length; i++){
                    sb.append(fields[i]+'\t');
                }
                traits.put(fields[0], sb.toString());
                line = br.readLine();
            }
            fr.close();
            
            
            //outputing results
            fw = new FileWriter(out_file);
            fr = new FileReader(file2);
            br = new BufferedReader(fr);
            br.readLine();
            line = br.readLine();
            while (line != null && line.length() > 0) {
                String[] fields = line.split("\t");               
                StringBuffer sb=new StringBuffer();
                // A row with fewer than ten fields throws here, and the shared catch then stops
                // the whole file, leaving the output cut off at that row.
                for (int i=0;i<10; i++){
                    sb.append(fields[i]+'\t');
                }
                
                String dpg_id = fields[2];
                String ts=traits.get(dpg_id);
                
                
                // Rows without traits are written unchanged. Matched rows are cut to ten columns
                // and then extended, so the two kinds of row can have different column counts.
                if(ts!=null){
                    fw.write(sb.toString()+ts+ "\r\n");
                    
                }
                else fw.write(line+ "\r\n");
                
                line = br.readLine();
            }
            fr.close();
            

        } catch (Exception e) {
            System.out.println(e.getMessage());
        } finally {
            try {
                if (fw != null) fw.close();
                if (fr != null) fr.close();
            } catch (IOException ex) {
            }
        }
    }//GEN-LAST:event_jButton9MouseClicked

    private void jButton7ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton7ActionPerformed
    }//GEN-LAST:event_jButton7ActionPerformed

    private void jButton8ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton8ActionPerformed
        
        

        
    }//GEN-LAST:event_jButton8ActionPerformed

    /**
     * Counts the reads in the FASTQ file named in txtInput1, and separately counts those whose
     * sequence is at least 60 bases long. For example, reads of lengths 59, 60 and 150 give total
     * 3 and long 2.
     */
    private void jButton8MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButton8MouseClicked
        try {
            int total = 0;
            int total_long = 0;
            
            // The loop relies on getNext returning null at end of input; each read is handled once
            // and then dropped.
            FastQReader fr = new FastQReader(txtInput1.getText());
            FastQ fq = fr.getNext();
            while (fq != null) {
                if(fq.seq.length()>=60) total_long++;
                total++;
                fq = fr.getNext();
            }
            System.out.println("total reads"+total);
            System.out.println("long reads"+total_long);
            
            

        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        
        
    }//GEN-LAST:event_jButton8MouseClicked

    /**
     * Runs a local (Smith-Waterman style) DNA alignment of the short fixed sequence against the
     * longer one, using the nucleotide matrix from SubstitutionMatrixHelper and a gap penalty of 4
     * for both opening and extending. It then prints the aligned pair and its statistics.
     */
    private void jButton10MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButton10MouseClicked
 
        DNASequence sequence1 = new DNASequence("ACGAGTGCGTGTTTTCCCGCCTGGTCCCCAGGCCCCCTTTCCGTCCTCAGGAAGACAGAGGAGGAGCCCCTCGGGCTGCAGGTGGTGGGCGTTGCGGCGGCGGCCGGTTAAGGTTCCCAGTGCCCGCACCCGGCCCACGGGAGCCCCGGACTGGCGGCGTCACTGTCAGTGTCTTTCTACGTCTGAGTGTCATTTCTTCAATGGGACGGAGCGGGTGCGGTTCCTGGACAGATACTTCCATAACCAGGAGGAGAACGTGCGCTTCGACAGCGACGTGGGGGAGTTCCGGGCGGTGACGGAGCTGGGGCGGCCTGATGCCGAGTACTGGAACAGCCAGAAGGACATCCTGGAAGACGAGGCGGCGAGACGCACTCGT", AmbiguityDNACompoundSet.getDNACompoundSet());
        
        DNASequence sequence2 = new DNASequence("GATCGGAAGAGCACACGTCTGAACTCCAGTCACNNNNNNATCTCGTATGCCGTCTTCTGCTTG", AmbiguityDNACompoundSet.getDNACompoundSet());                
 
        SubstitutionMatrix matrix = SubstitutionMatrixHelper.getNuc_mf();
 
        // Open and extension penalties are equal, so a gap of three columns costs the same at
        // every step, instead of the first column costing more than the rest.
        SimpleGapPenalty gapP = new SimpleGapPenalty();
        gapP.setOpenPenalty((short)4);
        gapP.setExtensionPenalty((short)4);
 
        // The argument order makes sequence2 the query and sequence1 the target, so getQuery and
        // getIndexInQueryAt refer to the short sequence.
        SequencePair<DNASequence, NucleotideCompound> pair = Alignments.getPairwiseAlignment(sequence2, sequence1, Alignments.PairwiseSequenceAlignerType.LOCAL, gapP, matrix);
        
        // The same local alignment is computed a second time just to get its score; the pair above
        // does not carry it.
        double score=Alignments.getPairwiseScore(sequence2, sequence1, Alignments.PairwiseSequenceScorerType.LOCAL, gapP, matrix);
        
        System.out.println(pair.toString());
        System.out.println(pair.getQuery().toString());
        
        System.out.println("Alignment Pair:" + pair.getLength());
        System.out.println("Matches:" +pair.getNumIdenticals());
        System.out.println("Similars:" +pair.getNumSimilars());
        // Column 1 is the first aligned column. These calls give where the local alignment starts
        // inside each original sequence, using BioJava's 1-based positions.
        System.out.println("Start of Query:" +pair.getIndexInQueryAt(1));
        System.out.println("Start of Target:" +pair.getIndexInTargetAt(1));
        System.out.println("score:" + score);
        
        
    }//GEN-LAST:event_jButton10MouseClicked

    private void jButton11ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton11ActionPerformed
        
    }//GEN-LAST:event_jButton11ActionPerformed

    /**
     * Scans every read in the FASTQ file named in txtInput1 with two AdaptorFinder instances. Each
     * result of at least 13 from either finder is written to a text file, one number per line, and
     * is counted separately for each finder.
     */
    private void jButton11MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButton11MouseClicked
        Writer fw=null;
        // The start time goes to standard output so run time can be read against the end of the
        // log.
        System.out.println("start:" + new Date());
        try {
            fw =new FileWriter("C:/data/R/adaptorlen.txt");
            int count=0;
            int count_rc=0;
            FastQReader fr = new FastQReader(txtInput1.getText());
            
            String adapter="AATGATACGGCGACCACCGAGATCTACACTCTTTCCCTACACGACGCTCTTCCGATCT";
            DNASequence dna=new DNASequence(adapter);
            //create reverse complement of the adapter
            String adapter_rc=dna.getReverseComplement().getSequenceAsString();             
            // Both finders are built with the same two numeric settings. The threshold used in the
            // loop matches the last one, 13.
            AdaptorFinder af=new AdaptorFinder("GATCGGAAGAGCACACGTCTGAACTCCAGTCACNNNNNNATCTCGTATGCCGTCTTCTGCTTG", 0.02, 13);
            AdaptorFinder af_rc=new AdaptorFinder(adapter_rc, 0.02, 13);
            FastQ fq = fr.getNext();
            int index=0;
            while (fq != null) {
                index++;
                int pos=af.findThreePrimeEnd(fq.seq);
                // Only results of 13 or more are written and counted; anything smaller is treated
                // as no hit.
                if (pos>=13){
                    // A read hit by both finders writes two lines, so the file's line count equals
                    // count plus count_rc, not the number of reads.
                    fw.write(pos+"\n");
                    count++;
                }
                pos=af_rc.findThreePrimeEnd(fq.seq);
                if (pos>=13){
                    fw.write(pos+"\n");
                    count_rc++;
                }
                fq = fr.getNext();
            }
            System.out.println("tola reads: " + index);
            System.out.println("total found Index adaptors:" + count);
            System.out.println("total found RC of Universal adaptors:" + count_rc);
            
        } catch (Exception e) {
            System.out.println(e.getMessage());
            
        } finally {
            try {
                // If opening the writer failed, fw is still null; the resulting
                // NullPointerException is caught by the empty catch.
                fw.close();
            } catch (Exception ex) {
                
            }
        }    
    }//GEN-LAST:event_jButton11MouseClicked

    /**
     * Trims reads from a fixed gzipped FASTQ into a new file, using the larger result of the two
     * AdaptorFinder instances. It appends one row of counts to a tab-separated file of counts.
     */
    private void jButton12MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButton12MouseClicked
        
        System.out.println("start:" + new Date());
        Writer fw=null;
        FastQWriter qw=null;
        try {
            // The writer opens in append mode and the header is written on every run, so each run
            // adds both a header line and a data line.
            fw =new FileWriter("C:/data/durum_tilling/adaptor_stats.txt", true);            
            fw.write("File\tTotal Reads\tIndex Adaptor\tRC Universal Adaptor\n");
            FastQReader fr = new FastQReader("w:/C2160001_R1.fastq.gz");
            // The FastQWriter is opened before any read is processed, and it is closed in the
            // finally block even when processing stops early.
            qw = new FastQWriter("c:/data/durum_tilling/trimmed/C2160001_R1.fastq.gz", false);
            String adapter="AATGATACGGCGACCACCGAGATCTACACTCTTTCCCTACACGACGCTCTTCCGATCT";
            DNASequence dna=new DNASequence(adapter);
            //create reverse complement of the adapter
            String adapter_rc=dna.getReverseComplement().getSequenceAsString(); 
            
            
            AdaptorFinder af=new AdaptorFinder("GATCGGAAGAGCACACGTCTGAACTCCAGTCACNNNNNNATCTCGTATGCCGTCTTCTGCTTG", 0.02, 12);
            AdaptorFinder af_rc=new AdaptorFinder(adapter_rc, 0.02, 12);
            FastQ fq = fr.getNext();
            int index=0;
            int count=0;
            int count_rc=0;
            while (fq != null) {
                index++;
                int pos=af.findThreePrimeEnd(fq.seq);
                int pos_rc=af_rc.findThreePrimeEnd(fq.seq);
                // Each finder is counted on its own, so a read hit by both adds one to each
                // counter.
                if (pos>=12){
                    count++;
                }
                if (pos_rc>=12){
                    count_rc++;
                }
                // The larger position sets the trim length. For example, pos=15 and pos_rc=-1 give
                // 15, and a 100-base read keeps its first 85 bases.
                pos=Math.max(pos, pos_rc);
                if(pos>=12){
                    // Sequence and quality are cut by the same number of characters, so they stay
                    // the same length. pos must not exceed the read length, or substring throws.
                    fq.seq=fq.seq.substring(0, fq.seq.length()-pos);
                    fq.quality=fq.quality.substring(0, fq.quality.length()-pos);
                }
                // Every read is written whether it was trimmed or not, so the output has exactly
                // as many reads as the input.
                qw.write(fq);                                               
                fq = fr.getNext();
            }
            
            // The counts row is written only after the loop finishes; an exception part way
            // through leaves no row for this file.
            fw.write("C2160001_R1.fastq.gz"+'\t'+index+'\t'+count+'\t'+count_rc+'\n');
        } catch (Exception e) {
            System.out.println(e.getMessage());
        } finally {
            try {
                fw.close();
                qw.close();
            } catch (Exception ex) {
                
            }
        }
    }//GEN-LAST:event_jButton12MouseClicked

    /**
     * Opens a fixed SAM file, counts records that carry selected flags, and collects the distinct
     * CIGAR operator sequences, which it prints followed by the record totals.
     */
    private void jButton13MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButton13MouseClicked
        // With LENIENT validation, htsjdk reports malformed records as warnings and carries on
        // rather than throwing, so damaged records are still iterated.
        final SamReader reader = SamReaderFactory.makeDefault().enable(SamReaderFactory.Option.INCLUDE_SOURCE_IN_RECORDS)
        .validationStringency(ValidationStringency.LENIENT).open(new File("Y:/temp/asample/C2160011_g.sam"));
        
        // counters indexed by SAM flag bit
        int[] flag_g = new int[12];
        int total =0;
        int total_i=0;
        Iterator<SAMRecord> it_i = reader.iterator();

        
        Set<String> cigar_s = new HashSet<>();
        try {
            
        while(it_i.hasNext()){
            SAMRecord record=it_i.next();
            total_i++;
            
            // Each counter slot follows one flag getter: 0 duplicate, 4 not primary, 6 fails
            // vendor check, 7 reverse strand, 8 paired, 9 unmapped, 11 secondary or supplementary.
            if (record.getDuplicateReadFlag()) flag_g[0]++;
            if (record.getNotPrimaryAlignmentFlag()) flag_g[4]++;
            if (record.getReadFailsVendorQualityCheckFlag()) flag_g[6]++;
            if (record.getReadNegativeStrandFlag()) flag_g[7]++;
            if (record.getReadPairedFlag()) flag_g[8]++;
            if (record.getReadUnmappedFlag()) flag_g[9]++;
            if (record.isSecondaryOrSupplementary()) flag_g[11]++;
            
                        
            StringBuffer sb=new StringBuffer();
            // Only the operators are joined, without their lengths, so 10M2I5M and 50M1I3M add the
            // same entry to the set.
            Iterator<CigarElement> cei=record.getCigar().getCigarElements().iterator();
            while (cei.hasNext()){
               CigarElement ce=cei.next();    
               sb.append(ce.getOperator().toString());
            }   
            // The HashSet keeps each operator pattern once, and prints them in an undefined order.
            cigar_s.add(sb.toString());
        }
            
            System.out.println();
            Iterator<String> si=cigar_s.iterator();
            while (si.hasNext()){
                System.out.println(si.next());
            }
            System.out.println("Total Records i:"+total_i);
            System.out.println("Total Records j:"+total);
        

        reader.close();
        
        } catch (IOException e) {
            }
        
        
    }//GEN-LAST:event_jButton13MouseClicked

    /**
     * Loads the .fai index and opens the FASTA through it; the reader is created but no sequence
     * is fetched before the handler returns.
     */
    private void jButton14MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButton14MouseClicked
        
        FastaSequenceIndex index = new FastaSequenceIndex(new File("c:/data/durum_tilling/durum_exome.fasta.fai"));
        IndexedFastaSequenceFile fastaReader = new IndexedFastaSequenceFile(new File("c:/data/durum_tilling/durum_exome.fasta"), index);
    }//GEN-LAST:event_jButton14MouseClicked

    /**
     * Builds a SAMRepairer from a FASTA path and its .fai index, then rewrites one fixed SAM file
     * to a new path using re_align_trimmed with the setting 3.
     */
    private void jButton15MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButton15MouseClicked
        SAMRepairer s = new SAMRepairer("C:/data/durum_tilling/durum_exome.fasta","C:/data/durum_tilling/durum_exome.fasta.fai");
        
        s.re_align_trimmed("Y:/temp/asample/C2160010.sam", "Y:/temp/asample/C2160010_realigned.sam",3);
        System.out.println("Done");
    }//GEN-LAST:event_jButton15MouseClicked

    /**
     * Reads a fixed pileup file and prints each distinct character found in any triplet's varStr,
     * one per line, with no counts.
     */
    private void jButton16MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButton16MouseClicked
        PileupReader pr = new PileupReader("Y:/temp/asample/variant.pileup",11,false);
        
        Set<Character> ai=new HashSet<>();
        
        Pileup p=pr.getNext();
        while(p!=null){
            
            Iterator<PileupTriplet> pti = p.triplets.iterator();
            while(pti.hasNext()){
                PileupTriplet pt = pti.next();
                // Each character is added to a set, so a symbol seen a million times prints only
                // once.
                for(int i=0;i<pt.varStr.length();i++){
                    ai.add(pt.varStr.charAt(i));
                }
                
            }
            
            p=pr.getNext();
        }
        Iterator<Character> si=ai.iterator();
        while(si.hasNext()){
            char key=si.next();
            System.out.println(key);
        }
    }//GEN-LAST:event_jButton16MouseClicked

    /**
     * Reads an ordered BED file and writes an extended version through extend_no_overlap, using
     * the reference FASTA, its .fai index and the number 25.
     */
    private void jButton17MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButton17MouseClicked
        BedProcessor    bi = new BedProcessor("c:/data/durum_tilling/primary_targets_ordered.bed");
        bi.extend_no_overlap("c:/data/durum_tilling/durum_exome.fasta","c:/data/durum_tilling/durum_exome.fasta.fai"
                ,"c:/data/durum_tilling/primary_targets_expanded2.bed",25);
    }//GEN-LAST:event_jButton17MouseClicked

    /**
     * Reads a BED file and writes a sorted copy to a second fixed path through BedProcessor.sort.
     */
    private void jButton18MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButton18MouseClicked
        BedProcessor    bi = new BedProcessor("c:/data/durum_tilling/capture_targets.bed");
        bi.sort("c:/data/durum_tilling/capture_targets_ordered.bed");
    }//GEN-LAST:event_jButton18MouseClicked

    /**
     * Builds a multiple alignment of five short DNA sequences and prints it in Clustal form. It
     * then aligns four strings through a String-list overload and prints the set of values found
     * in each of the first three columns.
     */
    private void jButton19MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButton19MouseClicked
          List<DNASequence> list = new ArrayList<DNASequence>();
 
            DNASequence TTA = new DNASequence("AAT", AmbiguityDNACompoundSet.getDNACompoundSet());
            DNASequence A = new DNASequence("A", AmbiguityDNACompoundSet.getDNACompoundSet());
            DNASequence TTG = new DNASequence("TT", AmbiguityDNACompoundSet.getDNACompoundSet());
            DNASequence G = new DNASequence("T", AmbiguityDNACompoundSet.getDNACompoundSet());
            DNASequence T = new DNASequence("CT", AmbiguityDNACompoundSet.getDNACompoundSet());
 
 
            list.add(TTA);
            list.add(A);
            list.add(TTG);
            list.add(G);
            list.add(T);
 
            // getMultipleSequenceAlignment returns a Profile whose toString prints the aligned
            // rows; printf's %n gives the platform line separator.
            Profile<DNASequence, NucleotideCompound> alignment = Alignments.getMultipleSequenceAlignment(list);
 
 
            System.out.printf("Clustalw:%n%s%n", alignment);
            
         
            List<String> p = new ArrayList<String>();
            p.add("TTA");
            p.add("A");
            p.add("TTG");
            p.add("G");
            
            // This overload returns the aligned rows as plain strings, which
            // Helper.getProfileColumn then indexes by column.
            List<String> a = Alignments.getMultipleSequenceAlignment(p);
            
            for(String s:a) System.out.println(s);           
            
            // getProfileColumn returns a Set, so identical values in a column appear once. Each
            // Byte is turned back into text through Helper.Base_String before printing.
            Set<Byte> ba=Helper.getProfileColumn(a, 0);
            for(Byte b:ba) System.out.println(Helper.Base_String(b));
            
            ba=Helper.getProfileColumn(a, 1);
            for(Byte b:ba) System.out.println(Helper.Base_String(b));
            
            ba=Helper.getProfileColumn(a, 2);
            for(Byte b:ba) System.out.println(Helper.Base_String(b));
            
        
            
        
    }//GEN-LAST:event_jButton19MouseClicked

    /**
     * Loads a fixed BLAST result file with type byte 7 and merges it with a mutation file, passing
     * 97 and false to mergeWithMutationFile.
     */
    private void jButton20MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButton20MouseClicked
        
        String file="c:/data/durum_tilling/kim_blast_result_7.txt";
        
        String mut="c:/data/durum_tilling/mutations_pr100_3p_06.mut"; 
        
        BlastResult br = new BlastResult(file,(byte)7);
        br.mergeWithMutationFile(mut,97, false);
        
    }//GEN-LAST:event_jButton20MouseClicked

    /**
     * Guesses the quality encoding of the FASTQ file named in txtInput1 using htsjdk's
     * QualityEncodingDetector, which samples records from the reader, and prints the format it
     * picks.
     */
    private void jButton21MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButton21MouseClicked
        
        FastqReader    fqr = new FastqReader(new File(txtInput1.getText()));            
            FastqQualityFormat    fmt = QualityEncodingDetector.detect(new FastqReader[] { fqr });
            System.out.println(fmt.toString());
           
             
                 
    }//GEN-LAST:event_jButton21MouseClicked

    /**
     * Loads a fixed BLAST result (type byte 7) and runs getIndividualSequence from a pileup file
     * to an output path ending in .idx, with 95 as the last argument.
     */
    private void jButton22MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButton22MouseClicked

        String file="c:/data/durum_tilling/kim_blast_result_7.txt";        
        
        BlastResult br = new BlastResult(file,(byte)7);
             
        
        String input="Y:/temp/asample/variant_parent_nr_3.pileup";
        String output="Y:/temp/asample/variant_parent_nr_3.pileup.idx";
        
        br.getIndividualSequence(input,output, 95);

    }//GEN-LAST:event_jButton22MouseClicked

    /**
     * Prints the result of Helper.getRC for the text in seqTxt after line breaks have been
     * removed.
     */
    private void jButton23MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButton23MouseClicked
        
        // Both \n and \r are removed before trimming, so pasted multi-line text becomes one
        // string. For example, "ACG\r\nTT " becomes "ACGTT". Spaces inside the text are kept.
        String seq=seqTxt.getText().replaceAll("\n", "").replaceAll("\r", "").trim();
        
        System.out.println(Helper.getRC(seq)); 
    }//GEN-LAST:event_jButton23MouseClicked

    /**
     * Converts the file named in txtInput1 through GFFProcessor.convertFromGB; the processor is
     * built on a fixed GFF path.
     */
    private void jButton24MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButton24MouseClicked

        GFFProcessor    gffp = new GFFProcessor("c:/data/acme_FHB/features.gff");
        gffp.convertFromGB(txtInput1.getText());        
        
    }//GEN-LAST:event_jButton24MouseClicked

    
    /**
     * Returns the hardware addresses of all network interfaces that have one, each written as
     * uppercase hex byte pairs joined by '-'. It also prints each interface's display name and
     * virtual flag as it goes.
     */
    public static Set<String> getMAC(){
        Enumeration<NetworkInterface> networks;
        Set<String> all_macs=new HashSet<>();
        try {
            networks = NetworkInterface.getNetworkInterfaces();
            while (networks.hasMoreElements()) {
                NetworkInterface network = networks.nextElement();
                System.out.println(network.getDisplayName()+":"+network.isVirtual());

                StringBuffer sb=new StringBuffer();
                // getHardwareAddress returns null for interfaces that have no hardware address,
                // and the next line skips those.
                byte[] mac = network.getHardwareAddress();

                if(mac==null) continue;

                for (int i = 0; i < mac.length; i++) {
                    // %02X on a byte prints its unsigned value, because Formatter adds 256 to a
                    // negative byte. For example, bytes {0x0A, (byte)0xFF} give "0A-FF".
                    sb.append(String.format("%02X%s", mac[i], (i < mac.length - 1) ? "-" : ""));
                }
                // Because the result is a set, two interfaces reporting the same address give one
                // entry.
                all_macs.add(sb.toString().trim());
            }
        } catch (Exception e) {
            // An exception ends the enumeration but still returns the addresses gathered so far.
            System.out.println(e.getMessage());
        } 
        
        return all_macs;
    }
    
    /**
     * Returns the formatted address of the first interface, in getNetworkInterfaces order, that
     * reports a hardware address. It returns the default "test" if there is none or the
     * enumeration throws.
     */
    public static String getFirstMAC(){
        Enumeration<NetworkInterface> networks;
        String c_mac="test";
        try {
            networks = NetworkInterface.getNetworkInterfaces();
            while (networks.hasMoreElements()) {
                NetworkInterface network = networks.nextElement();

                StringBuffer sb=new StringBuffer();
                byte[] mac = network.getHardwareAddress();

                if(mac==null) continue;

                for (int i = 0; i < mac.length; i++) {
                    sb.append(String.format("%02X%s", mac[i], (i < mac.length - 1) ? "-" : ""));
                }
                // A zero-length address still formats to "" and stops the search, so the method
                // can return an empty string rather than "test".
                c_mac=sb.toString().trim();
                break;
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        } 
        
        return c_mac;
    }
    
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) throws ParseException {
        
        
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel. */
        try {
            // Picks Nimbus if it is installed; otherwise the loop ends and the default look and
            // feel stays. Each failure type is only logged, and start-up continues.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(Start.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(Start.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(Start.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(Start.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>
 
        String[] MacSet = new String[]{"00-00-5E-00-53-01", "00-00-5E-00-53-02", "00-00-5E-00-53-03","00-00-5E-00-53-04","00-00-5E-00-53-05"};
        
        Set<String> AllowedMACs = new HashSet<>(Arrays.asList(MacSet));
        boolean ok=false;
        // only run from a known build location
        String file_path= Start.class.getProtectionDomain().getCodeSource().getLocation().getFile();
         // print adds no newline, so the code-source path runs straight into the next line of
         // output.
         System.out.print(file_path);
        // The check passes only when the code source ends with "/classes/" or exactly one of three
        // jar names. endsWith is case-sensitive, so a renamed or lowercase jar file fails.
        if(file_path.endsWith("/classes/") || file_path.endsWith("MFbio.jar") || file_path.endsWith("SINA.jar")  || file_path.endsWith("WHEATbio.jar") ) ok=true;
         
         // A failed location check exits with status 0 and no message, so a calling script sees
         // the same status as a success.
         if(ok==false) System.exit(0);
             
        // stop after the expiry date
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd"); 
        // The date string is parsed as midnight at the start of that day in the default time zone.
        // Any moment after that midnight, including the rest of that day, makes the next check
        // exit with status 0.
        java.util.Date d1 = df.parse("2019-09-30"); 
        java.util.Date now=new java.util.Date();
        
        if(now.after(d1)) System.exit(0);
             
        // The window is shown by default; only an explicit showform=no selects command-line mode.
        boolean showForm=true;
        // Each local holds one property. Most key names match, but className comes from "class",
        // input1 to input5 from "file1" to "file5", read1 and read2 from "1" and "2", and
        // adaptorfile from "U"; tasks reuse these keys for different meanings.
        String srcdir=null;
        String destdir=null;
        String task=null;
        String host=null;
        String className=null;
        String p1=null;
        String p2=null;
        String p3=null;
        String p4=null;
        String p5=null;
        String p6=null;
        String p7=null;
        String p8=null;  
        String threads=null;
        String input1=null;
        String input2=null;
        String input3=null;
        String input4=null;
        String input5=null;
        
        String read1=null;
        String read2=null;
        String adaptorfile=null;                
        
        
        //handle parameters
        Properties p=new Properties();
        // Each argument becomes one properties line. For example, showform=no task=fastqstat
        // srcdir=/d/x.fq.gz gives three keys. Key and value may be separated by '=', ':' or
        // whitespace.
        StringBuffer input = new StringBuffer();
        for(int i=0; i<args.length; i++){		
            input.append(args[i]+"\n");            	
        }
        
        try {
            // Properties.load treats a backslash as an escape and drops it before an unknown
            // escape letter, so C:\data becomes C:data; an argument starting with # or ! is read
            // as a comment.
            p.load(new StringReader(input.toString()));
        } catch (IOException e) {
            System.out.println(e.getMessage())  ;
        }	
        try{
            showForm=true;
            String temp=p.getProperty("showform");
            // If showform is missing, getProperty returns null and equals throws. The empty catch
            // below then skips every later getProperty, so all of those values stay null and the
            // window is shown. Any value other than exactly "no" also shows the window.
            if(temp.equals("no")) showForm=false;
            task=p.getProperty("task");
            host=p.getProperty("host");
            srcdir=p.getProperty("srcdir");
            destdir=p.getProperty("destdir");	
            className=p.getProperty("class");   
            p1=p.getProperty("p1");
            p2=p.getProperty("p2");
            p3=p.getProperty("p3");
            p4=p.getProperty("p4");
            p5=p.getProperty("p5");
            p6=p.getProperty("p6");
            p7=p.getProperty("p7");            
            p8=p.getProperty("p8");    
            threads=p.getProperty("threads");
            // The one-character keys "1", "2" and "U" hold paths whose meaning depends on the
            // task, for example read files, a FASTA and its index, or an adaptor list.
            read1=p.getProperty("1");
            read2=p.getProperty("2");
            adaptorfile=p.getProperty("U");
            input1=p.getProperty("file1");
            input2=p.getProperty("file2");
            input3=p.getProperty("file3");
            input4=p.getProperty("file4");
            input5=p.getProperty("file5");
                       
            
        }
        catch(NullPointerException e){}
        
        // invokeLater builds and shows the frame on the Swing event thread; main then returns
        // while that thread keeps the JVM running.
        if(showForm==true) java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                new Start().setVisible(true);
            }
        });
        else
	{	
            // When showform=no, task must be set: task.equals on a null task throws
            // NullPointerException out of main. Numeric parameters in every branch use parseInt or
            // parseDouble, which throw NumberFormatException on bad text.
            if (task.equals("export"))
            {
                if(srcdir==null || className==null) {
                    System.out.println("'srcdir' and 'class' paramaeters should be set.");
                }
                else
                {
                    // srcdir is trimmed and passed to export in the out_dir position, along with
                    // the class name.
                    export(className, srcdir.trim());
                }
            }
            
            else if(task.equals("exporttilling")) { }                
            else if (task.equals("assemble")) { //use threads
                if(srcdir==null || destdir==null || p1==null || p2==null || p3==null) {
                    System.out.println("'All following parameters are required: 'srcdir', 'destdir', 'p1' , 'p2', 'p3'");
                    System.exit(1);
                }
                System.out.println("Processing File: " + srcdir);
                Assembler asm = new Assembler();
                // indel defaults to 0 and ins to 1 when p4 or p5 is absent; p1, p2 and p3 are
                // always parsed.
                int indel=0;
                if(p4!=null) indel=Integer.parseInt(p4);
                int ins=1;
                if(p5!=null) ins=Integer.parseInt(p5);
                
                // The argument order is p1, p2, indel (p4), p3, ins (p5), so p3 comes after the
                // indel value.
                asm.findReadExtensions2FullLoadMT(srcdir, destdir, Integer.parseInt(p1), Integer.parseInt(p2), indel, Integer.parseInt(p3), ins);
                System.out.println("Done.");
            }
            else if (task.equals("repeatcount")) {
                if(srcdir==null ) {
                    System.out.println("'All following parameters are required: 'srcdir'");
                    System.exit(1);
                }
                System.out.println("Processing File: " + srcdir);
                FastQProcessor fqp = new FastQProcessor();
                fqp.findRepeatReads(srcdir);
                System.out.println("Done.");
            }            
            else if (task.equals("qualitytrim")) {
                if(srcdir==null || destdir==null || p1==null ) {
                    System.out.println("All following parameters are required: 'srcdir', 'destDir', 'p1'");
                    System.exit(1);
                }
                File ip=new File(srcdir);
                // A single file is trimmed into destdir under the same name. A directory path
                // instead trims every matching file inside it.
                if(ip.isFile()){
                    System.out.println("Processing File: " + ip.getName());
                    File op=new File(destdir, ip.getName());
                    QualityTrimmer.trim_both_ends(ip.getAbsolutePath(), op.getAbsolutePath(), Integer.parseInt(p1));
                    
                }
                else{
                    File[] files = null;
                    // p2 is split on commas into a list for FileNameFilter. Without p2,
                    // FastQGZFilter picks the files.
                    if(p2!=null){
                        String[] ps = p2.split(",");
                        files = ip.listFiles(new FileNameFilter(ps));
                    }
                    else files = ip.listFiles(new FastQGZFilter());
                    
                    // listFiles returns null when srcdir is neither a file nor a readable
                    // directory, and then files.length throws NullPointerException.
                    System.out.println("Number of Files"+files.length);
                    // Sorting File objects compares their path names, so files are handled in a
                    // repeatable alphabetical order.
                    Arrays.sort(files);
                    for(int k=0;k<files.length;k++){
                        // Entries that are not regular files, such as subdirectories that pass the
                        // filter, are skipped.
                        if(!files[k].isFile()) continue;                    
                        File op=new File(destdir, files[k].getName());
                        System.out.println("Processing File: " + op.getName());
                        QualityTrimmer.trim_both_ends(files[k].getAbsolutePath(), op.getAbsolutePath(), Integer.parseInt(p1));
                    }
                }
                
                System.out.println("Done.");
            }      
            else if(task.equals("getsequences")){
                if(srcdir==null || destdir==null || input1==null ) {
                    System.out.println("All following parameters are required: 'destdir', 'srcdir', 'file1'");
                    System.exit(1);
                }
                System.out.println("Processing Files: " + srcdir);
                FastQProcessor fqp= new FastQProcessor();
                fqp.getSequences(srcdir, input1, destdir);
                
                System.out.println("Done.");
            }
            else if(task.equals("qualitydroppair")){
                if(srcdir==null || read1==null || read2==null || destdir==null  || adaptorfile==null || p1==null) {
                    System.out.println("All following parameters are required: '1', '2', 'destdir', 'srcdir', 'U' 'p1'");
                    System.exit(1);
                }
                System.out.println("Processing Files: " + read1 +" AND "+ read2);
                // read1 and read2 are file names resolved under srcdir for input and under destdir
                // for output; the U name is resolved under destdir as well, and p1 is parsed as an
                // int.
                QualityTrimmer.drop_low_quality_reads(new File(srcdir,read1).getAbsolutePath(),new File(srcdir,read2).getAbsolutePath(), new File(destdir,read1).getAbsolutePath(),new File(destdir,read2).getAbsolutePath(), new File(destdir,adaptorfile).getAbsolutePath(), Integer.parseInt(p1) );
                System.out.println("Done.");
            }
            else if(task.equals("adaptortrim")){
                if(srcdir==null || destdir==null ) {
                    System.out.println("'srcdir' and 'destdir' both should be set to source and destination folders.");
                    System.exit(1);
                }
                File ip=new File(srcdir);
                
                if(ip.isFile()){
                    System.out.println("Processing File: " + ip.getName());
                    File op=new File(destdir, ip.getName());
                    
                    String barcode=null;
                    // The barcode is the first run of six uppercase A/T/C/G letters in the file
                    // name. For example, S1_ACGTAC_L001_R1.fastq.gz gives ACGTAC. If there is no
                    // run, barcode stays null.
                    Matcher matcher = Pattern.compile("[ATCG]{6}").matcher(op.getName());
                    if(matcher.find()){
                        barcode = op.getName().substring(matcher.start(), matcher.end());
                        System.out.println("Barcode:"+barcode);
                    }
                    
                    byte ReadPair=1;
                    // "r1" is tested before "r2" on the lowercased name, and anything else
                    // defaults to 1. For example, x_R2.fq.gz gives 2, but batr1_R2.fq.gz gives 1
                    // because it also contains "r1".
                    if(op.getName().toLowerCase().indexOf("r1") >=0) ReadPair=1;
                    else if(op.getName().toLowerCase().indexOf("r2") >=0) ReadPair=2;
                    System.out.println("Read Pair:"+ReadPair);
                    
                    boolean allow_N=false;
                    // Only the presence of p1 and p2 counts; a set but empty value such as "p1="
                    // gives "" rather than null and still turns the flag on.
                    if(p1!=null) allow_N=true;
                    boolean find_rc=false;
                    if(p2!=null) find_rc=true;
                    
                    // The assay defaults to "LT". p4 is trimmed and uppercased, so " lt " and "LT"
                    // are treated the same.
                    String assay="LT";
                    if(p4!=null) assay=p4.trim().toUpperCase();
                    
                    int iThreads=1;
                    // The worker count defaults to 1 unless threads is given; it is passed
                    // straight to findAndTrim.
                    if(threads!=null) iThreads=Integer.parseInt(threads);
                    
                    
                    AdaptorTrimmer.findAndTrim(ip.getAbsolutePath(), op.getAbsolutePath(), ReadPair, barcode, allow_N, find_rc, assay,iThreads );
                }
                else{
                    // Directory mode repeats the per-file barcode, read-pair and flag derivation
                    // above for each .gz FASTQ in sorted order.
                    File[] files = ip.listFiles(new FastQGZFilter());
                    Arrays.sort(files);
                    for(int k=0;k<files.length;k++){
                        if(!files[k].isFile()) continue;
                        
                        File op=new File(destdir, files[k].getName());
                        System.out.println("Processing File: " + op.getName());
                        
                        String barcode=null;
                        Matcher matcher = Pattern.compile("[ATCG]{6}").matcher(op.getName());
                        if(matcher.find()){
                            barcode = op.getName().substring(matcher.start(), matcher.end());
                            System.out.println("Barcode:"+barcode);
                        }
                        
                        byte ReadPair=1;
                        if(op.getName().toLowerCase().indexOf("r1") >=0) ReadPair=1;
                        else if(op.getName().toLowerCase().indexOf("r2") >=0) ReadPair=2;
                        System.out.println("Read Pair:"+ReadPair);
                        
                        boolean allow_N=false;
                        if(p1!=null) allow_N=true;
                        
                        boolean find_rc=false;
                        if(p2!=null) find_rc=true;
                        
                        String assay="LT";
                        if(p4!=null) assay=p4.trim().toUpperCase();
                        int iThreads=1;
                        if(threads!=null) iThreads=Integer.parseInt(threads);
                        
                        
                        AdaptorTrimmer.findAndTrim(files[k].getAbsolutePath(), op.getAbsolutePath(), ReadPair, barcode, allow_N, find_rc, assay , iThreads);
                    }
                }
                
                System.out.println("Done.");
            }
            else if(task.equals("adaptortrimse")){
                if(srcdir==null || destdir==null || adaptorfile==null) {
                    System.out.println("'srcdir', 'destdir' and 'U'  should be set.");
                    System.exit(1);
                }
                
                //Load Adaptors
                BufferedReader br=null;
                StringBuffer sb=new StringBuffer();
                try{
                    // Each line of the adaptor file is trimmed, uppercased and joined with '|'.
                    // Reading stops at end of file or the first empty line. For example, lines
                    // "acgt" and "TTGCA " build "ACGT|TTGCA|".
                    br = new BufferedReader(new FileReader(adaptorfile));
                    String line=br.readLine();
                    while(line!=null && !line.isEmpty()){
                        sb.append(line.trim().toUpperCase()+"|");
                        line=br.readLine();
                    }

                    br.close();
                }
                catch(Exception e){
                    System.out.println("Error reading adapter file."+e.getMessage());
                    System.exit(1);
                }
                // The trailing '|' is dropped, giving "ACGT|TTGCA". An empty adaptor file leaves
                // sb empty, and substring(0, -1) then throws StringIndexOutOfBoundsException.
                String adaptors=sb.substring(0, sb.length()-1);
                //get seeds
                Map<String,List<Integer>> seeds = new HashMap<>();
                // Every six-character window of the joined string becomes a seed mapped to its
                // start offsets in ascending order, including windows that span '|'. For example,
                // "ACGTAC|G" gives ACGTAC at 0, CGTAC| at 1 and GTAC|G at 2. Shorter strings give
                // no seeds.
                for(int i=0;i<=adaptors.length()-6;i++){
                    String seed=adaptors.substring(i, i+6);
                    List<Integer> pos = seeds.get(seed);
                    if(pos==null){
                        pos = new ArrayList<>();
                        pos.add(i);
                        seeds.put(seed, pos);
                    }
                    else pos.add(i);
                }
                                
                // Prints the number of distinct seeds; repeated windows add offsets to an existing
                // list rather than new entries.
                System.out.println("Number of seeds: "+seeds.size());
                
                
                File ip=new File(srcdir);
                if(ip.isFile()){
                    System.out.println("Processing File: " + ip.getName());
                    File op=new File(destdir, ip.getName());
                                        
                    String barcode=null;
                    Matcher matcher = Pattern.compile("[ATCG]{6}").matcher(op.getName());
                    if(matcher.find()){
                        barcode = op.getName().substring(matcher.start(), matcher.end());
                        System.out.println("Barcode:"+barcode);
                    }
                    
                    byte ReadPair=1;
                    if(op.getName().toLowerCase().indexOf("r1") >=0) ReadPair=1;
                    else if(op.getName().toLowerCase().indexOf("r2") >=0) ReadPair=2;
                    System.out.println("Read Pair:"+ReadPair);
                    
                    
                }
                else{
                    // Directory mode here only derives and prints each file's barcode and read
                    // pair.
                    File[] files = ip.listFiles(new FastQGZFilter());
                    Arrays.sort(files);
                    for(int k=0;k<files.length;k++){
                        if(!files[k].isFile()) continue;
                        
                        File op=new File(destdir, files[k].getName());
                        System.out.println("Processing File: " + op.getName());
                        
                        String barcode=null;
                        Matcher matcher = Pattern.compile("[ATCG]{6}").matcher(op.getName());
                        if(matcher.find()){
                            barcode = op.getName().substring(matcher.start(), matcher.end());
                            System.out.println("Barcode:"+barcode);
                        }
                        
                        byte ReadPair=1;
                        if(op.getName().toLowerCase().indexOf("r1") >=0) ReadPair=1;
                        else if(op.getName().toLowerCase().indexOf("r2") >=0) ReadPair=2;
                        System.out.println("Read Pair:"+ReadPair);                                                
                    }
                }
                
                System.out.println("Done.");
            }
            else if(task.equals("qcpeMT")){
                if(srcdir==null || destdir==null || adaptorfile==null) {
                    System.out.println("'srcdir', 'destdir' and 'U'  should be set.");
                    System.exit(1);
                }
                
                //Load Adaptors
                BufferedReader br=null;
                StringBuffer sb=new StringBuffer();
                try{
                    // The adaptor list is loaded and seeded exactly as in adaptortrimse, so the
                    // same empty-file and '|' rules apply.
                    br = new BufferedReader(new FileReader(adaptorfile));
                    String line=br.readLine();
                    while(line!=null && !line.isEmpty()){
                        sb.append(line.trim().toUpperCase()+"|");
                        line=br.readLine();
                    }

                    br.close();
                }
                catch(Exception e){
                    System.out.println("Error reading adapter file."+e.getMessage());
                    System.exit(1);
                }
                String adaptors=sb.substring(0, sb.length()-1);
                //get seeds
                Map<String,List<Integer>> seeds = new HashMap<>();
                for(int i=0;i<=adaptors.length()-6;i++){
                    String seed=adaptors.substring(i, i+6);
                    List<Integer> pos = seeds.get(seed);
                    if(pos==null){
                        pos = new ArrayList<>();
                        pos.add(i);
                        seeds.put(seed, pos);
                    }
                    else pos.add(i);
                }
                                
                System.out.println("Number of seeds: "+seeds.size());
                
                
                File ip=new File(srcdir);
                // Only a single-file srcdir is processed here; for a directory the branch prints
                // "Done." straight away.
                if(ip.isFile()){
                    String fn=ip.getName();
                    // getParent returns null for a bare file name, and new File((String) null)
                    // then throws NullPointerException, so srcdir must include a directory part.
                    File parentDir=new File(ip.getParent());
                    System.out.println("Processing File: " +fn);                    
                    
                    // mate file name: the R1 tag becomes R2
                    int ind=fn.toUpperCase().lastIndexOf("R1");
                    StringBuffer sb2 = new StringBuffer(fn);
                    fn=sb2.replace(ind+1, ind+2, "2").toString();
                    File ip2=new File(parentDir,fn);
                    
                    File op2=new File(destdir, ip.getName());
                    File op3=new File(destdir, fn);
                    // The third output name replaces the same two characters with "SE", so
                    // S_R1_001.fastq.gz gives S_SE_001.fastq.gz. If the name has no "R1", ind is
                    // -1 and this replace throws.
                    fn=new StringBuffer(ip.getName()).replace(ind, ind+2, "SE").toString();
                    File op4=new File(destdir, fn);
                    
                    
                    // The arguments are R1 input, R2 input, the two paired outputs, the SE output,
                    // the seed map and the joined adaptor string.
                    AdaptorTrimmer.findAndTrimEasyPairedMT(ip.getAbsolutePath(), ip2.getAbsolutePath(), op2.getAbsolutePath(),op3.getAbsolutePath(), op4.getAbsolutePath(), seeds, adaptors);
                    
                }
                
                
                System.out.println("Done.");
            }
            else if(task.equals("qcpe")){
                if(srcdir==null || destdir==null || adaptorfile==null) {
                    System.out.println("'srcdir', 'destdir' and 'U'  should be set.");
                    System.exit(1);
                }
                
                //Load Adaptors
                BufferedReader br=null;
                StringBuffer sb=new StringBuffer();
                try{
                    // The adaptor list and seed map are built exactly as in the two tasks above.
                    br = new BufferedReader(new FileReader(adaptorfile));
                    String line=br.readLine();
                    while(line!=null && !line.isEmpty()){
                        sb.append(line.trim().toUpperCase()+"|");
                        line=br.readLine();
                    }

                    br.close();
                }
                catch(Exception e){
                    System.out.println("Error reading adapter file."+e.getMessage());
                    System.exit(1);
                }
                String adaptors=sb.substring(0, sb.length()-1);
                //get seeds
                Map<String,List<Integer>> seeds = new HashMap<>();
                for(int i=0;i<=adaptors.length()-6;i++){
                    String seed=adaptors.substring(i, i+6);
                    List<Integer> pos = seeds.get(seed);
                    if(pos==null){
                        pos = new ArrayList<>();
                        pos.add(i);
                        seeds.put(seed, pos);
                    }
                    else pos.add(i);
                }
                                
                System.out.println("Number of seeds: "+seeds.size());
                
                
                File ip=new File(srcdir);
                if(ip.isFile()){
                    String fn=ip.getName();
                    File parentDir=new File(ip.getParent());
                    System.out.println("Processing File: " +fn);                    
                    
                    int ind=fn.toUpperCase().lastIndexOf("R1");
                    StringBuffer sb2 = new StringBuffer(fn);
                    fn=sb2.replace(ind+1, ind+2, "2").toString();
                    File ip2=new File(parentDir,fn);
                    
                    File op2=new File(destdir, ip.getName());
                    File op3=new File(destdir, fn);
                    fn=new StringBuffer(ip.getName()).replace(ind, ind+2, "SE").toString();
                    File op4=new File(destdir, fn);
                    
                            
                    AdaptorTrimmer.findAndTrimEasyPaired(ip.getAbsolutePath(), ip2.getAbsolutePath(), op2.getAbsolutePath(),op3.getAbsolutePath(), op4.getAbsolutePath(), seeds, adaptors);
                    
                }
                else{
                    // FastQR1GZFilter selects the R1 files. Each file's mate and output names come
                    // from the same R1-to-R2 and R1-to-SE substitutions used for a single file.
                    File[] files = ip.listFiles(new FastQR1GZFilter());
                    Arrays.sort(files);
                    for(int k=0;k<files.length;k++){
                        if(!files[k].isFile()) continue;
                        File ip1= files[k];
                        System.out.println("Processing File: " + ip1.getName());                    
                        String fn=ip1.getName();
                        File parentDir=new File(ip1.getParent());
                        int ind=fn.toUpperCase().lastIndexOf("R1");
                        StringBuffer sb2 = new StringBuffer(fn);
                        fn=sb2.replace(ind+1, ind+2, "2").toString();
                        File ip2=new File(parentDir,fn);

                        File op2=new File(destdir, ip1.getName());
                        File op3=new File(destdir, fn);
                        fn=new StringBuffer(ip1.getName()).replace(ind, ind+2, "SE").toString();
                        File op4=new File(destdir, fn);
                        
                        
                        AdaptorTrimmer.findAndTrimEasyPaired(ip1.getAbsolutePath(), ip2.getAbsolutePath(), op2.getAbsolutePath(),op3.getAbsolutePath(), op4.getAbsolutePath(), seeds, adaptors);
                    }
                }
                
                System.out.println("Done.");
            }
            
            
            else if(task.equals("removeread")){
                // srcdir is not required. new File(null, name) resolves the name on its own, so
                // without srcdir, read1 and read2 are used as given.
                if(read1==null || read2==null || adaptorfile==null || destdir==null  || p1==null) {
                    System.out.println("All following parameters are required: '1', '2', 'U', 'destDir', 'p1'");
                    System.exit(1);
                }
                
                
                System.out.println("Processing file "+read1);
                File f1=new File(srcdir, read1);
                File f2=new File(srcdir, read2);
                File of1=new File(destdir,read1);
                File of2=new File(destdir,read2);
                
                // adaptorfile is passed as given, not resolved against srcdir or destdir, and p1
                // is parsed as an int.
                ReadRemover.removeReads(f1.getAbsolutePath(), f2.getAbsolutePath(), of1.getAbsolutePath(), of2.getAbsolutePath(), adaptorfile, Integer.parseInt(p1));
                
                System.out.println("Done.");
            }
            
            else if(task.equals("removereadse")){
                if(srcdir==null || destdir==null || p1==null) {
                    System.out.println("All following parameters are required: '1', '2', 'U', 'destDir', 'p1'");
                    System.exit(1);
                }
                
                
                System.out.println("Processing file "+srcdir);                
                // srcdir and destdir go straight to removeReadsSE, and p1 is parsed as an int.
                ReadRemover.removeReadsSE(srcdir, destdir, Integer.parseInt(p1));
                
                System.out.println("Done.");
            }
            
            else if(task.equals("fastqfasta")){
                if(read1==null || read2==null || destdir==null  ) {
                    System.out.println("All following parameters are required: '1', '2', ''destDir'");
                    System.exit(1);
                }
                boolean ambiguous=false;
                // Any p1 value, even an empty one, turns ambiguous on.
                if(p1!=null) ambiguous=true;
                
                FastQProcessor fqp= new FastQProcessor();
                fqp.fastqToFasta(read1, read2, destdir, ambiguous);
                
            }
            else if(task.equals("realign")){
                if(read1==null || read2==null || srcdir==null || destdir==null  ) {
                    System.out.println("'All following parameters are required: '1', '2', 'srcdir', 'destDir'");
                    System.exit(1);
                }
                // Here keys 1 and 2 feed the same two-argument SAMRepairer constructor that the
                // window handler feeds a FASTA path and its .fai path.
                SAMRepairer sr= new SAMRepairer(read1,read2);
                File f1=new File(srcdir);
                
                if(f1.isFile()){
                    File f2=new File(destdir,f1.getName());
                    System.out.println("Processing File: " + f2.getName());
                    // Each SAM file is rewritten into destdir under its own name through
                    // re_align_gaps.
                    sr.re_align_gaps(f1.getAbsolutePath(), f2.getAbsolutePath());
                }
                else{
                    File[] files = f1.listFiles(new SAMFilter());
                    Arrays.sort(files);
                    for(int k=0;k<files.length;k++){
                        if(!files[k].isFile()) continue;
                        File f2=new File(destdir,files[k].getName());
                        System.out.println("Processing File: " + f2.getName());
                        sr.re_align_gaps(files[k].getAbsolutePath(), f2.getAbsolutePath());
                    }
                }
                System.out.println("Done.");
            }
            
            else if(task.equals("saminfo")){
                if(srcdir==null || p1==null ) {
                    System.out.println("'All following parameters are required: 'srcdir', 'p1'");
                    System.exit(1);
                }
                SAMFileInfo si= new SAMFileInfo();
                File f1=new File(srcdir);
                
                if(f1.isFile()){                    
                    System.out.println("Processing File: " + f1.getName());                    
                    // The four file keys are passed even when absent, in which case they are null.
                    si.printInfo(f1.getAbsolutePath(),Integer.parseInt(p1), input1, input2, input3, input4);
                }
                else{
                    File[] files = f1.listFiles(new SAMFilter());
                    // If the directory has no SAM files, it is scanned again for BAM files; a mix
                    // of both runs only the SAM files.
                    if(files.length==0) files=f1.listFiles(new BAMFilter());                    
                    Arrays.sort(files);
                    for(int k=0;k<files.length;k++){
                        if(!files[k].isFile()) continue;                        
                        System.out.println("Processing File: " + files[k].getName());
                        si.printInfo(files[k].getAbsolutePath(), Integer.parseInt(p1), input1, input2, input3, input4);
                    }
                }
                System.out.println("Done.");
                
            }
            
            else if(task.equals("checkstartinsertion")){
                
                if(srcdir==null ) {
                    System.out.println("All following parameters are required: 'srcdir'");
                    System.exit(1);
                }
                SAMFileInfo si= new SAMFileInfo();
                File f1=new File(srcdir);
                
                if(f1.isFile()){                    
                    System.out.println("Processing File: " + f1.getName());                    
                    // Same file-or-directory and SAM-then-BAM selection as saminfo, applied to
                    // check_insertion_start.
                    si.check_insertion_start(f1.getAbsolutePath());
                }
                else{
                    File[] files = f1.listFiles(new SAMFilter());
                    if(files.length==0) files=f1.listFiles(new BAMFilter());                    
                    Arrays.sort(files);
                    for(int k=0;k<files.length;k++){
                        if(!files[k].isFile()) continue;                        
                        System.out.println("Processing File: " + files[k].getName());
                        si.check_insertion_start(files[k].getAbsolutePath());
                    }
                }
                System.out.println("Done.");
                
            }
            else if(task.equals("mappingdistribution")){
                if(srcdir==null ) {
                    System.out.println("All following parameters are required: 'srcdir', 'destdir', 'file1', 'file2'");
                    System.exit(1);
                }
                SAMFileInfo si= new SAMFileInfo();
                System.out.println("Processing File: " + srcdir); 
                // Only srcdir is checked, so file1, file2 and destdir may reach
                // generateMappingDistribution as null.
                si.generateMappingDistribution(srcdir, input1, input2, destdir);
                System.out.println("Done.");
                
            }
            
            else if(task.equals("fastainfo")){
                if(srcdir==null) {
                    System.out.println("'All following parameters are required: 'srcdir', 'file1' , 'p1'");
                    System.exit(1);
                }
                System.out.println("Processing File: " + srcdir);
                boolean b=false;
                // The flag is set only when p1 parses to exactly 1; "2" leaves it false and
                // non-numeric text throws.
                if(p1!=null && Integer.parseInt(p1)==1) b=true;
                ReferenceFasta rf= new ReferenceFasta(srcdir);
                rf.showInfo(input1, b);
                System.out.println("Done.");
            }
            else if(task.equals("splitfasta")){
                if(srcdir==null ) {
                    System.out.println("'All following parameters are required: 'srcdir'");
                    System.exit(1);
                }
                System.out.println("Processing File: " + srcdir);
                ReferenceFasta rf= new ReferenceFasta(srcdir);
                rf.splitWrite();
                System.out.println("Done.");
            }
            else if(task.equals("getcontig")){
                // This passes when either srcdir or destdir is set and either file1 or p1 is set.
                // For example, srcdir and p1 without destdir goes ahead with a null destdir.
                if ((srcdir==null && destdir==null) || (input1==null && p1==null) ) {
                    System.out.println("'All following parameters are required: 'srcdir', 'destdir', 'file1', 'p1'");
                    System.exit(1);
                }
                System.out.println("Processing Fast File: " + srcdir);
                ReferenceFasta rf= new ReferenceFasta(srcdir);
                                        
                rf.getContig(input1, destdir, p1);
                System.out.println("Done.");
            }
            else if(task.equals("filtercontig")){
                if ((srcdir==null && destdir==null) || (input1==null && p1==null) ) {
                    System.out.println("'All following parameters are required: 'srcdir', 'destdir', 'file1', 'p1'");
                    System.exit(1);
                }
                System.out.println("Processing Fast File: " + srcdir);
                ReferenceFasta rf= new ReferenceFasta(srcdir);
                                        
                boolean invert=false;
                // Any p1 value turns invert on; file1 supplies the contig list.
                if(p1!=null) invert=true;
                
                rf.filterContigs(input1, destdir, invert);
                System.out.println("Done.");
            }
            else if(task.equals("filtershortcontig")){
                if ((srcdir==null || destdir==null || p1==null) ) {
                    System.out.println("'All following parameters are required: 'srcdir', 'destdir', 'file1', 'p1'");
                    System.exit(1);
                }
                System.out.println("Processing Fast File: " + srcdir);
                ReferenceFasta rf= new ReferenceFasta(srcdir);
                String name=null;
                // p2, when given, is trimmed and passed as a name; otherwise null is passed.
                if(p2!=null) name=p2.trim();
                
                rf.filterShortContigs(Integer.parseInt(p1),destdir,name);
                
                System.out.println("Done.");
            }
            else if(task.equals("contigsplit")){
                if(srcdir==null || p1==null) {
                    System.out.println("'All following parameters are required: 'srcdir', 'p1'");
                    System.exit(1);
                }
                System.out.println("Processing File: " + srcdir);
                ReferenceFasta rf= new ReferenceFasta(srcdir);
                rf.splitWrite(Integer.parseInt(p1));
                System.out.println("Done.");
            }
            
            else if(task.equals("createmlereferenceindex")){
                if(srcdir==null || destdir==null || input1==null || input2==null || p1==null || p2==null || p3 ==null ) {
                    System.out.println("All following parameters are required: 'srcdir', 'destdir', 'file1', 'file2', 'p1', 'p2', 'p3'");
                    System.exit(1);
                }
                ReferenceFasta rf= new ReferenceFasta(srcdir);
                // The last argument is fixed at 3. This branch prints neither a processing line
                // nor "Done.".
                rf.createMLEReferenceUsingPileupIndex(input1, input2, destdir, Integer.parseInt(p1), Integer.parseInt(p2), Integer.parseInt(p3),
                        3);
                
                
            }
            else if(task.equals("createmlereferencenoindex")){
                if(srcdir==null || destdir==null || input1==null ||  p1==null ) {
                    System.out.println("All following parameters are required: 'srcdir', 'destdir', 'file1', 'p1'");
                    System.exit(1);
                }
                System.out.println("Processing File "+srcdir+" Using pileup "+input1);
                ReferenceFasta rf= new ReferenceFasta(srcdir);
                rf.createMLEReferenceNoPileupIndex(input1, destdir, Integer.parseInt(p1));
                System.out.println("Done.");
            }
            else if(task.equals("fastafastq")){
                if(srcdir==null || input1==null || destdir==null  || p1==null || p2==null) {
                    System.out.println("'All following parameters are required: 'srcdir', 'destdir', file1', 'p1' and 'p2'");
                    System.exit(1);
                }
                System.out.println("Processing File: " + srcdir);
                ReferenceFasta rf= new ReferenceFasta(srcdir);
                rf.createFastqFromUnspeicfiedContigs(input1, destdir, Integer.parseInt(p1), Integer.parseInt(p2));
                System.out.println("Done.");
            }
            else if(task.equals("updatefasta")){
                if(srcdir==null || input1==null || destdir==null  || input2==null) {
                    System.out.println("'All following parameters are required: 'srcdir', 'destdir', 'file1' and 'file2'");
                    System.exit(1);
                }
                System.out.println("Processing File: " + srcdir);
                ReferenceFasta rf= new ReferenceFasta(srcdir);
                rf.updateContigNames(input2,input1, destdir);
                System.out.println("Done.");
                
            }
            
            else if(task.equals("mergeoverlappedcontigs")){
                if(srcdir==null || destdir==null || input1==null  || p1==null || p2==null ) {
                    System.out.println("'All following parameters are required: 'srcdir', 'destdir', 'file1', 'p1' , 'p2'");
                    System.exit(1);
                }
                System.out.println("Processing File: " + srcdir);
                ReferenceFasta rf= new ReferenceFasta(srcdir);
                boolean chain =false;
                boolean extend =false;
                if(p3!=null) chain =true;
                if(p4!=null) extend =true;
                rf.mergeOverlappedContigs(input1, Integer.parseInt(p1), Integer.parseInt(p2), chain, extend, destdir);
                System.out.println("Done.");
                
            }
            else if(task.equals("extendcontigs")){
                if(srcdir==null || destdir==null || input1==null  ) {
                    System.out.println("'All following parameters are required: 'srcdir', 'destdir', 'file1'");
                    System.exit(1);
                }
                System.out.println("Processing File: " + srcdir);
                ReferenceFasta rf= new ReferenceFasta(srcdir);
                
                rf.chain_extensions(input1,destdir);
                System.out.println("Done.");
                
            }
            else if(task.equals("fastamerge")){
                if(srcdir==null || destdir==null || input1==null || input2==null || p1==null || p2==null ) {
                    System.out.println("'All following parameters are required: 'srcdir', 'destdir', 'file1', 'file2', 'p1' , 'p2'");
                    System.exit(1);
                }
                System.out.println("Processing File: " + srcdir);
                // Every command-line BLAST task that passes a type byte uses 6, whereas the window
                // handlers pass 7.
                BlastResult br= new BlastResult(srcdir,(byte)6);
                
                // p1 is parsed as a double and p2 as an int before intersect runs.
                br.intersect(destdir, input1, input2, Double.parseDouble(p1), Integer.parseInt(p2));
                System.out.println("Done.");
            }
            
            else if(task.equals("updatecontigname")){
                if(srcdir==null || destdir==null || p1==null  ) {
                    System.out.println("'All following parameters are required: 'srcdir', 'destdir', 'p1'");
                    System.exit(1);
                }
                System.out.println("Processing File: " + srcdir);
                ReferenceFasta rf= new ReferenceFasta(srcdir);
                
                rf.updateContigName(p1.trim(), destdir);
                System.out.println("Done.");
                
            }
            
            
            
            
            
            
            else if(task.equals("artificialreads")){
                if(srcdir==null || destdir==null || p1==null || p2==null || p3==null || p4==null ) {
                    System.out.println("'All following parameters are required: 'srcdir', 'destdir', 'p1', 'p2'");
                    System.exit(1);
                }
                System.out.println("Processing File: " + srcdir);
                ReferenceFasta rf= new ReferenceFasta(srcdir);
                
                // The argument order is trimmed p4 first, then p1, p2 and p3 as ints, then
                // destdir.
                rf.generateArtificialReads(p4.trim(),Integer.parseInt(p1),Integer.parseInt(p2),Integer.parseInt(p3),destdir);
                System.out.println("Done.");
                
            }
            
            else if(task.equals("methylate")){
                if(srcdir==null ) {
                    System.out.println("'All following parameters are required: 'srcdir'");
                    System.exit(1);
                }
                System.out.println("Processing File: " + srcdir);
                ReferenceFasta rf= new ReferenceFasta(srcdir);
                rf.methylate();
                System.out.println("Done.");
            }
            
            else if(task.equals("filterblast")){
                if(srcdir==null || p1==null ) {
                    System.out.println("'All following parameters are required: 'srcdir', 'p1'");
                    System.exit(1);
                }
                System.out.println("Processing File: " + srcdir);
                
                // The e-value defaults to 1 and the cutoff to 0 when p2 or p3 is absent; p1 is
                // always parsed as a double.
                double ev=1;
                int cutoff=0;
                if(p2!=null) ev=Double.parseDouble(p2);
                if(p3!=null) cutoff=Integer.parseInt(p3);
                
                BlastResult br = new BlastResult(srcdir,(byte)6);
                br.filterResults(Double.parseDouble(p1),ev, cutoff);
                System.out.println("Done.");
            }
            else if(task.equals("blastuniquehit")){
                if(srcdir==null || p1==null ) {
                    System.out.println("'All following parameters are required: 'srcdir', 'p1', 'p2'");
                    System.exit(1);
                }
                System.out.println("Processing File: " + srcdir);
                BlastResult br = new BlastResult(srcdir,(byte)6);
                br.findUniqueHit(Double.parseDouble(p1));
                System.out.println("Done.");
            }
            
            
            
            else if(task.equals("mergequerysubject")){
                //srcdir=blast results file destdir=out_dir file1=query file2=subject file3 two subjects ... 
                if(srcdir==null || destdir==null || input1==null  || input2==null || input3==null || input4==null || p1==null ) {
                    System.out.println("'All following parameters are required: 'srcdir', 'destdir', 'file1', 'file2', 'file3', 'file4', 'p1'");
                    System.exit(1);
                }
                System.out.println("Processing File: " + srcdir);
                BlastResult br = new BlastResult(srcdir,(byte)6);
                // The four file keys keep their order, destdir comes after them, and p1 is parsed
                // as an int.
                br.merge_quey_subject_simple(input1, input2, input3,input4, destdir, Integer.parseInt(p1));
                System.out.println("Done.");
            }
            else if(task.equals("findsplittinghsp")){
                if(srcdir==null || destdir==null || p1==null || p2==null ) {
                    System.out.println("'All following parameters are required: 'srcdir', 'destdir', 'p1', 'p2'");
                    System.exit(1);
                }
                System.out.println("Processing File: " + srcdir);
                BlastResult br = new BlastResult(srcdir,(byte)6);
                //evalue_cutoff, identity_cutoff
                
                br.findSplittingPoints(destdir, Double.parseDouble(p1), Integer.parseInt(p2));
                System.out.println("Done.");
            }
            else if(task.equals("blasthomologsubject")){
                /* get those unique hit relevant to a list of homoeolog sequneces
                 srcdir=blast_result_file; destdir=out_dir; p1=ev_cutof; p2=identity; file1=query_fasta; file2=subject_fasta
                */
                if(srcdir==null || destdir==null || p1==null || p2==null|| input1==null || input2==null) {
                    System.out.println("'All following parameters are required: 'srcdir', 'destdir', 'p1', 'p2', 'file1', 'file2'");
                    System.exit(1);
                }
                System.out.println("Processing File: " + srcdir);
                BlastResult br = new BlastResult(srcdir,(byte)6);
                //evalue_cutoff, identity_cutoff
                br.findHomologSubject(input1, 
                        input2, destdir, Double.parseDouble(p1), Double.parseDouble(p2));
                
                System.out.println("Done.");
            }
            else if(task.equals("notfoundexome")){
                /* srcdir=blast_result_file;  p1=ev_cutof; p2=identity; */
                if(srcdir==null ||  p1==null || p2==null ) {
                    System.out.println("'All following parameters are required: 'srcdir', 'p1', 'p2'");
                    System.exit(1);
                }
                System.out.println("Processing File: " + srcdir);
                BlastResult br = new BlastResult(srcdir,(byte)6);
                //evalue_cutoff, identity_cutoff
                double ev_cutoff=Double.parseDouble(p1);
                int identity_cutoff=Integer.parseInt(p2);
                
                br.processExomeBlastResult(ev_cutoff,identity_cutoff);
                
                System.out.println("Done.");
            }
            
            
            else if(task.equals("blasthomologregion")){
                /* homoeolog coding sequence for those unique hit 
                 srcdir=blast_result_file; destdir=out_dir; p1=ev_cutof; p2=identity; file1=subject_fasta
                */
                if(srcdir==null || destdir==null || p1==null || p2==null|| input1==null) {
                    System.out.println("'All following parameters are required: 'srcdir', 'destdir', 'p1', 'p2','file1'");
                    System.exit(1);
                }
                System.out.println("Processing File: " + srcdir);
                BlastResult br = new BlastResult(srcdir,(byte)6);
                //evalue_cutoff, identity_cutoff
                br.findHomologRegions(input1, destdir, Double.parseDouble(p1),Double.parseDouble(p2));
                System.out.println("Done.");
            }
            
            else if(task.equals("addhomologbase")){
                //parent fasta, reference, homologuFile,matchfile, snpfile, outdir"	
                if(srcdir==null || destdir==null || input1==null || input2==null || input3==null || input4==null) {
                    System.out.println("'All following parameters are required: 'srcdir', 'destdir', 'file1', 'file2', 'file3', 'file4'");
                    System.exit(1);
                }
                System.out.println("Processing File: " + srcdir +"  and "+input3);
                BlastResult br = new BlastResult();
               // The files are reordered for the call: srcdir, file3, file1, file2, file4,
               // destdir.
               br.findHomeologAllele(srcdir, input3, input1, input2,input4, destdir);
                System.out.println("Done.");
            }
            else if(task.equals("addhomologbase2")){
                if(srcdir==null || destdir==null || input1==null || input2==null) {
                    System.out.println("'All following parameters are required: 'srcdir', 'destdir', 'file1', 'file2'");
                    System.exit(1);
                }
                System.out.println("Processing File: " + srcdir +"  and "+input1);
                BlastResult br = new BlastResult();
               br.findHomeologAllele2(srcdir, input1, input2,destdir);
                System.out.println("Done.");
            }
            else if(task.equals("maf2fasta")){
                if(srcdir==null || destdir==null) {
                    System.out.println("'All following parameters are required: 'srcdir', 'destdir''");
                    System.exit(1);
                }
                System.out.println("Processing File: " + srcdir);
                MAFProcessor mp = new MAFProcessor(srcdir);
                mp.load();
                mp.writeAsFasta(destdir);
                System.out.println("Done.");
            }
            
            
            
            else if(task.equals("blastassemblyhomolog")){
                
                // file2 is not checked, so it may reach findAssemblyHomoeleogRegions as null.
                if(srcdir==null || destdir==null || p1==null || p2==null|| input1==null) {
                    System.out.println("'All following parameters are required: 'srcdir', 'destdir', 'p1', 'p2','file1', 'file2'");
                    System.exit(1);
                }
                System.out.println("Processing File: " + srcdir);
                BlastResult br = new BlastResult(srcdir,(byte)6);
                //evalue_cutoff, identity_cutoff
                br.findAssemblyHomoeleogRegions(input1, input2, destdir,Double.parseDouble(p1),Double.parseDouble(p2));
                System.out.println("Done.");
            }
            else if(task.equals("merge2assemblyhomolog")){
                if(input1==null || input2==null) {
                    System.out.println("'All following parameters are required: 'file1', 'file2'");
                    System.exit(1);
                }
                System.out.println("Processing File: " + input1+"  AND "+input2);
                BlastResult br = new BlastResult();
                // Keys 1 and 2 are passed even when absent, in which case they are null.
                br.merge2AssemblyHomoeleogRegions(input1, input2, read1, read2);
                System.out.println("Done.");
            }
            
            
            else if(task.equals("fastabed")){
                
                if(srcdir==null || input1==null || destdir==null  || p1==null || p2==null) {
                    System.out.println("'All following parameters are required: 'srcdir', 'destdir', 'file1', 'p1', 'p2'");
                    System.exit(1);
                }
                System.out.println("Processing File: " + srcdir);
                ReferenceFasta rf = new ReferenceFasta(srcdir);
                // Boolean.parseBoolean is true only for "true" in any letter case, so p2=1 or
                // p2=yes gives false.
                rf.makeTargetBedFile(p1, destdir, input1, Boolean.parseBoolean(p2));
                System.out.println("Done.");
            }
            else if(task.equals("checkorder")){
                
                if(srcdir==null  ) {
                    System.out.println("'All following parameters are required: 'srcdir'");
                    System.exit(1);
                }
                System.out.println("Processing File: " + srcdir);
                SAMFileInfo sfi = new SAMFileInfo();
                sfi.checkContigNameOrder(srcdir);
                System.out.println("Done.");
            }
            
            else if(task.equals("blastcoverage")){
                
                if(srcdir==null  || destdir==null || p1==null || p2==null) {
                    System.out.println("'All following parameters are required: 'srcdir', 'destdir', 'p1', 'p2'");
                    System.exit(1);
                }
                System.out.println("Processing File: " + srcdir);
                BlastResult br = new BlastResult(srcdir,(byte)6);
                // p1 is parsed as a double and p2 as an int; file1 is not used by this task.
                br.getQueryRegionsCovered(destdir,Double.parseDouble(p1),Integer.parseInt(p2));
                System.out.println("Done.");
            }
            
            
            else if(task.equals("querynotcovered")){
                
                if(srcdir==null  || destdir==null || p1==null || p2==null) {
                    System.out.println("'All following parameters are required: 'srcdir', 'destdir', 'p1', 'p2'");
                    System.exit(1);
                }
                System.out.println("Processing File: " + srcdir);
                BlastResult br = new BlastResult(srcdir,(byte)6);
                // file1 is not checked, so it may be null here.
                br.writeQueryRegionsNotCovered(input1,Double.parseDouble(p1),Integer.parseInt(p2), destdir);
                System.out.println("Done.");
            }
            
            
            else if(task.equals("homopolymere")){
                
                if(srcdir==null  || destdir==null || input1==null || p1==null || p2==null) {
                    System.out.println("'All following parameters are required: 'srcdir', 'destdir', 'file1', p1', 'p2'");
                    System.exit(1);
                }
                System.out.println("Processing File: " + srcdir);
                BlastResult br = new BlastResult(srcdir,(byte)6);
                br.fixHomoPolymere(input1, destdir,Double.parseDouble(p1),Integer.parseInt(p2));
                System.out.println("Done.");
            }
            
            else if(task.equals("samrecords")) {
                
                if(srcdir==null || p1==null ) {
                    System.out.println("'All following parameters are required: 'srcdir', 'p1'");
                    System.exit(1);
                }
                SAMFileInfo si= new SAMFileInfo();
                File f1=new File(srcdir);
                
                if(f1.isFile()){                    
                    System.out.println("Processing File: " + f1.getName());                    
                    // Same file-or-directory and SAM-then-BAM selection as saminfo, applied to
                    // getMAPQZeroRecords.
                    si.getMAPQZeroRecords(f1.getAbsolutePath(),Integer.parseInt(p1));
                }
                else{
                    File[] files = f1.listFiles(new SAMFilter());
                    if(files.length==0) files=f1.listFiles(new BAMFilter());                    
                    Arrays.sort(files);
                    for(int k=0;k<files.length;k++){
                        if(!files[k].isFile()) continue;                        
                        System.out.println("Processing File: " + files[k].getName());
                        si.getMAPQZeroRecords(files[k].getAbsolutePath(), Integer.parseInt(p1));
                    }
                }
                System.out.println("Done.");
                
            }
            
            else if(task.equals("pileupinfo")){
                if(srcdir==null || p1==null || p2==null ) {
                    System.out.println("'All following parameters are required: 'srcdir'");
                    System.exit(1);
                }
                PileupProcessor pi= new PileupProcessor();
                File f1=new File(srcdir);
                // For this and the other pileup tasks below, only a regular-file srcdir is
                // processed; a directory just prints "Done.".
                if(f1.isFile()){
                    System.out.println("Processing File: " +f1.getName());
                    pi.printInfo(f1.getAbsolutePath(),Integer.parseInt(p1), Integer.parseInt(p2));
                }
                
                System.out.println("Done.");
            }
            else if(task.equals("pileupgenotype")) {
                if(srcdir==null || p1==null ) {
                    System.out.println("'All following parameters are required: 'srcdir', 'p1'");
                    System.exit(1);
                }
                PileupProcessor pi= new PileupProcessor();
                File f1=new File(srcdir);
                if(f1.isFile()){
                    System.out.println("Processing File: " +f1.getName());
                    pi.printGenotype(f1.getAbsolutePath(),Integer.parseInt(p1));
                }
                
                System.out.println("Done.");
            }
            else if(task.equals("pileupsorted")) {
                if(srcdir==null || input1==null || p1==null ) {
                    System.out.println("'All following parameters are required: 'srcdir', 'file1' and 'p1'");
                    System.exit(1);
                }
                PileupProcessor pi= new PileupProcessor();
                File f1=new File(srcdir);
                if(f1.isFile()){
                    System.out.println("Processing File: " +f1.getName());
                    // The result of isSorted is printed after the "Sorted?" label.
                    System.out.println("Sorted?"+pi.isSorted(f1.getAbsolutePath(),input1,Integer.parseInt(p1)));
                }
                
                System.out.println("Done.");
            }
            else if(task.equals("mutation")){ 
                // p1 starting with "s" selects single mode
                if(srcdir==null || destdir==null || p1==null || p2==null || p3==null || p4==null || adaptorfile==null ) {
                    System.out.println("'All following parameters are required: 'srcdir', 'destdir', 'p1', 'p2', 'p3', 'p4', 'U'");
                    System.exit(1);
                }
                PileupProcessor pi= new PileupProcessor();
                File f1=new File(srcdir);
                if(f1.isFile()){
                    System.out.println("Processing File: " +f1.getName());
                    // Single mode is chosen when p1 starts with 's' in any case. For example,
                    // "Single" gives true and "pair" gives false. p2 and p3 are ints and p4 is
                    // passed as text.
                    if(p1.toLowerCase().startsWith("s")) pi.callMutation(f1.getAbsolutePath(),destdir,adaptorfile,true,Integer.parseInt(p2),Integer.parseInt(p3),p4);
                    else pi.callMutation(f1.getAbsolutePath(), destdir,adaptorfile,false,Integer.parseInt(p2),Integer.parseInt(p3),p4);
                }
                
                System.out.println("Done.");
            }
            else if(task.equals("mutations")) {
                if(srcdir==null || destdir==null || p1==null || p2==null || p3==null  ) {
                    System.out.println("'All following parameters are required: 'srcdir', 'destdir', 'p1', 'p2', 'p3'");
                    System.exit(1);
                }
                PileupProcessor pi= new PileupProcessor();
                File f1=new File(srcdir);
                if(f1.isFile()){
                    System.out.println("Processing File: " +f1.getName());                    
                    // The last argument is fixed at 1; p3 is parsed as a double.
                    pi.callMutation2(f1.getAbsolutePath(),destdir,Integer.parseInt(p1),Integer.parseInt(p2),
                                Double.parseDouble(p3), 1);
                    
                }
                
                System.out.println("Done.");
            }
            
            else if(task.equals("mutation-no-control")){ 
        /*"-srcdir,-destdir, p1=mode(all, four columns), p3=mincvg, p4=error cutoff, p5=min reads per base"
                */                
                if(srcdir==null || destdir==null || p1==null   || p3==null || p4==null ) {
                    System.out.println("'All following parameters are required: 'srcdir', 'destdir', 'p1',  'p3', 'p4'");
                    System.exit(1);
                }
                PileupProcessor pi= new PileupProcessor();
                File f1=new File(srcdir);
                int mrpb=1;
                // The minimum-reads value defaults to 1. p2 is neither required nor read by this
                // task.
                if(p5!=null) mrpb=Integer.parseInt(p5);
                if(f1.isFile()){
                    System.out.println("Processing File: " +f1.getName());                    
                    pi.callMutationNoControl(f1.getAbsolutePath(),destdir,Integer.parseInt(p1),Integer.parseInt(p3),
                                Double.parseDouble(p4), mrpb);
                    
                }
                
                System.out.println("Done.");
            }
            
            
            else if(task.equals("variation")){ 
            /*"-srcdir,-destdir"this folder must contain variant.non-snp, variant.snp, variant.small.indel p1--> case col,p2 control col, 
            p3 threshold for snps, p4 mincvg_case, p5 min cvg control*/                
                if(srcdir==null || destdir==null || p1==null || p2==null || p3==null || p4==null || p5==null) {
                    System.out.println("'All following parameters are required: 'srcdir', 'destdir', 'p1', 'p2', 'p3', 'p4', 'p5'");
                    System.exit(1);
                }
                PileupProcessor pi= new PileupProcessor();
                File f1=new File(srcdir);
                if(f1.isFile()){
                    System.out.println("Processing File: " +f1.getName());                    
                    pi.callVariation(f1.getAbsolutePath(),destdir,Integer.parseInt(p1),Integer.parseInt(p2),Integer.parseInt(p3),Integer.parseInt(p4),Integer.parseInt(p5));                    
                }                
                System.out.println("Done.");            
            }
            
            
            else if(task.equals("genotype")) { 
                if(srcdir==null || destdir==null || p1==null || p2==null || p4==null) {                    
                    System.out.println("'All following parameters are required: 'srcdir', 'destdir', 'p1', 'p2', 'p4'");
                    System.exit(1);
                }
                
                boolean create_index=false;
                // The index is created only when p3 parses to exactly 1.
                if(p3!=null && Integer.parseInt(p3)==1) create_index=true;
                
                PileupProcessor pi= new PileupProcessor();
                File f1=new File(srcdir);
                if(f1.isFile()){
                    System.out.println("Processing File: " +f1.getName());                    
                    pi.callGenotype(f1.getAbsolutePath(),destdir,Integer.parseInt(p1),Integer.parseInt(p2),Double.parseDouble(p4),create_index);                    
                }                
                System.out.println("Done.");                
            }
            
            
            else if(task.equals("variant")) { 
                if(srcdir==null || destdir==null || p1==null || p2==null || p3==null) {                    
                    System.out.println("'All following parameters are required: 'srcdir', 'destdir', 'p1', 'p2', 'p3'");
                    System.exit(1);
                }
                
                
                PileupProcessor pi= new PileupProcessor();
                File f1=new File(srcdir);
                if(f1.isFile()){
                    System.out.println("Processing File: " +f1.getName());                    
                    // Both trailing flags are fixed at false.
                    pi.callGenotype2(f1.getAbsolutePath(),destdir,Integer.parseInt(p1),Integer.parseInt(p2),Double.parseDouble(p3),false, false);                    
                }                
                System.out.println("Done.");                
            }
            
            else if(task.equals("vcf")) {
                if(srcdir==null || destdir==null || p1==null || p2==null || p3==null) {                    
                    System.out.println("'All following parameters are required: 'srcdir', 'destdir', 'p1', 'p2', 'p3'");
                    System.exit(1);
                }
                
                
                PileupProcessor pi= new PileupProcessor();
                File f1=new File(srcdir);
                if(f1.isFile()){
                    System.out.println("Processing File: " +f1.getName());                    
                    // Keys 1 and 2 and file1 and file2 are not checked, so each may be null when
                    // passed.
                    pi.callGenotypeVCF2(read1, read2, input1, input2, f1.getAbsolutePath(),destdir,Integer.parseInt(p1),Integer.parseInt(p2),Double.parseDouble(p3),false);                    
                }                
                System.out.println("Done.");                
            }
            
            else if(task.equals("genotypecount")) { 
                if(srcdir==null ||  p1==null || p2==null) {                    
                    System.out.println("'All following parameters are required: 'srcdir', 'destdir', 'p1', 'p2'");
                    System.exit(1);
                }
                
                
                
                PileupProcessor pi= new PileupProcessor();
                File f1=new File(srcdir);
                if(f1.isFile()){
                    System.out.println("Processing File: " +f1.getName());                    
                    // destdir is named in the usage text but not checked or passed.
                    pi.callGenotypeCount(f1.getAbsolutePath(),Integer.parseInt(p1),Integer.parseInt(p2));                    
                }                
                System.out.println("Done.");                
            }
            
            
            
            else if(task.equals("polymorphcall")){ 
                if(srcdir==null || destdir==null || p1==null || p2==null  ) {
                    System.out.println("'All following parameters are required: 'srcdir', 'destdir', 'p1', 'p2'");
                    System.exit(1);
                }
                PileupProcessor pi= new PileupProcessor();
                File f1=new File(srcdir);
                if(f1.isFile()){
                    System.out.println("Processing File: " +f1.getName());                    
                    pi.callPolymorphicPositions(f1.getAbsolutePath(),destdir,Integer.parseInt(p1),Integer.parseInt(p2));
                }                
                System.out.println("Done.");            
            }
            else if(task.equals("polymorphcall2")){ 
                if(srcdir==null || destdir==null || p1==null || p2==null  ) {
                    System.out.println("'All following parameters are required: 'srcdir', 'destdir', 'p1', 'p2'");
                    System.exit(1);
                }
                PileupProcessor pi= new PileupProcessor();
                File f1=new File(srcdir);
                if(f1.isFile()){
                    System.out.println("Processing File: " +f1.getName());                    
                    pi.callPolymorphicPositions2(f1.getAbsolutePath(),destdir,Integer.parseInt(p1),Integer.parseInt(p2));
                }                
                System.out.println("Done.");            
            }
            else if(task.equals("polymorphcall3")){ 
                if(srcdir==null || destdir==null || p1==null || p2==null  ) {
                    System.out.println("'All following parameters are required: 'srcdir', 'destdir', 'p1', 'p2'");
                    System.exit(1);
                }
                PileupProcessor pi= new PileupProcessor();
                File f1=new File(srcdir);
                if(f1.isFile()){
                    System.out.println("Processing File: " +f1.getName());                    
                    pi.callPolymorphicPositions3(f1.getAbsolutePath(),destdir,Integer.parseInt(p1),Integer.parseInt(p2));
                }                
                System.out.println("Done.");            
            }            
            
            
            
            
            
            else if(task.equals("coverage")){ 
                if(read1==null || srcdir==null || destdir==null ) {
                    System.out.println("'All following parameters are required: '1', srcdir', 'destdir'");
                    System.exit(1);
                }
                PileupProcessor pi= new PileupProcessor();
                File f1=new File(srcdir);
                if(f1.isFile()){
                    System.out.println("Processing File: " +f1.getName());                    
                    pi.coverageAnalysis(f1.getAbsolutePath(),read1,destdir);
                }                
                System.out.println("Done.");            
            }
            
            else if(task.equals("coveragebin")){ 
                
                if(input1==null || srcdir==null || destdir==null || p1==null || p2==null ) {
                    System.out.println("'All following parameters are required: 'file1', srcdir', 'destdir', 'p1', 'p2'");
                    System.exit(1);
                }
                PileupProcessor pi= new PileupProcessor();
                File f1=new File(srcdir);
                int valid_site_cov=0;
                int mcbc=0;
                // Both optional thresholds default to 0. p1 must fit a byte (-128 to 127), or
                // parseByte throws NumberFormatException.
                if(p3!=null) valid_site_cov=Integer.parseInt(p3);
                if(p4!=null) mcbc=Integer.parseInt(p4);       
                
                if(f1.isFile()){
                    System.out.println("Processing File: " +f1.getName());                    
                    pi.coverageBins(f1.getAbsolutePath(),input1,destdir, Byte.parseByte(p1), Integer.parseInt(p2), null,valid_site_cov,mcbc);
                }                
                System.out.println("Done.");            
            }
            
            
            
            else if(task.equals("depth")){ 
                if(srcdir==null || destdir==null || p1==null ) {
                    System.out.println("'All following parameters are required: srcdir, destdir, p1'");
                    System.exit(1);
                }
                PileupProcessor pi= new PileupProcessor();
                File f1=new File(srcdir);
                if(f1.isFile()){
                    System.out.println("Processing File: " +f1.getName());                    
                    pi.estimateNormalizedDepth(f1.getAbsolutePath(),destdir,Integer.parseInt(p1));
                }                
                System.out.println("Done.");            
            }
            
            
            
            else if(task.equals("pileupdepth")){ 
                if(srcdir==null || p1==null  ) {
                    System.out.println("'All following parameters are required: srcdir, p1'");
                    System.exit(1);
                }
                PileupProcessor pi= new PileupProcessor();
                File f1=new File(srcdir);
                if(f1.isFile()){
                    System.out.println("Processing File: " +f1.getName());                    
                    pi.estimateDepth(f1.getAbsolutePath(),Integer.parseInt(p1));
                }                
                System.out.println("Done.");            
            }
            
            
            else if(task.equals("highcoverage")){ 
                
                if(input1==null || srcdir==null || destdir==null || p1==null || p2==null || p3==null ) {
                    System.out.println("'All following parameters are required: 'file1', srcdir', 'destdir', 'p1', 'p2', 'p3'");
                    System.exit(1);
                }
                PileupProcessor pi= new PileupProcessor();
                File f1=new File(srcdir);
                
                if(f1.isFile()){
                    System.out.println("Processing File: " +f1.getName());                    
                    // p1, p2 and p3 are passed as ints between file1 and destdir.
                    pi.disocoverHighCoverage(f1.getAbsolutePath(),input1,
                            Integer.parseInt(p1), Integer.parseInt(p2), Integer.parseInt(p3), destdir);
                }                
                System.out.println("Done.");            
            }
            
            else if(task.equals("bamrepair")){                 
                if(srcdir==null || destdir==null  ) {
                    System.out.println("'All following parameters are required: 'srcdir', 'destDir'");
                    System.exit(1);
                }
                BAMRepairer br = new BAMRepairer();
                File f1=new File(srcdir);
                if(f1.isFile()){
                    System.out.println("Processing File: " +f1.getName());
                    File f2=new File(destdir,f1.getName());                    
                    // Output goes to destdir under the input's name; a directory srcdir is handled
                    // with BAMFilter in sorted order.
                    br.remove_duplicate_reads(f1.getAbsolutePath(),f2.getAbsolutePath());
                }
                else {
                    File[] files = f1.listFiles(new BAMFilter());
                    Arrays.sort(files);
                    for(int k=0;k<files.length;k++){
                        if(!files[k].isFile()) continue;                        
                        File f2=new File(destdir,files[k].getName());
                        System.out.println("Processing File: " + f2.getName());
                    
                        br.remove_duplicate_reads(files[k].getAbsolutePath(),f2.getAbsolutePath());
                    }
                }
                System.out.println("Done.");
                
            }
            
            else if(task.equals("updatemapq")){                 
                if(srcdir==null || destdir==null  ) {
                    System.out.println("'All following parameters are required: 'srcdir', 'destDir'");
                    System.exit(1);
                }
                BAMRepairer br = new BAMRepairer();
                File f1=new File(srcdir);
                System.out.println("Processing File: " +f1.getName());
                File f2=new File(destdir,f1.getName());                    
                // This branch has no file-or-directory test, so srcdir is passed as a single path.
                br.updateMAPQ(f1.getAbsolutePath(),f2.getAbsolutePath());
                
                System.out.println("Done.");
                
            }
            
            else if(task.equals("filtermapq")){                 
                if(srcdir==null || destdir==null || p1==null ) {
                    System.out.println("'All following parameters are required: 'srcdir', 'destDir', 'p1'");
                    System.exit(1);
                }
                BAMRepairer br = new BAMRepairer();
                File f1=new File(srcdir);
                System.out.println("Processing File: " +f1.getName());
                File f2=new File(destdir,f1.getName());                    
                // p1 is parsed as an int and passed as the third argument to filterBamMAPQ.
                br.filterBamMAPQ(f1.getAbsolutePath(),f2.getAbsolutePath(),Integer.parseInt(p1));
                
                System.out.println("Done.");
                
            }
            
            
            else if(task.equals("detectinsertionpoints")){                 
                if(srcdir==null ) {
                    System.out.println("'All following parameters are required: 'srcdir'");
                    System.exit(1);
                }
                SAMRepairer sr = new SAMRepairer();
                System.out.println("Processing File: " +srcdir);                
                // Only srcdir is passed; SAMRepairer is built without a reference here.
                sr.detectConsensusTrimmedPositions(srcdir);
                
                System.out.println("Done.");
                
            }
            else if(task.equals("bamfilter")){ 
                
                if(srcdir==null || destdir==null || input1==null || input2==null || p1==null) {
                    System.out.println("'All following parameters are required: 'srcdir', 'destDir', 'file1', 'file2', 'p1'");
                    System.exit(1);
                }
                
                BAMRepairer br= new BAMRepairer();
                // The argument order is srcdir, file1, file2, then p1 as an int, then destdir.
                br.filterBamForVisualization(srcdir, input1, input2, Integer.parseInt(p1), destdir);
                
                System.out.println("Done.");
            }
            
            
            
            else if(task.equals("verifyorder")){                 
                if(srcdir==null  ) {
                    System.out.println("'All following parameters are required: 'srcdir'");
                    System.exit(1);
                }
                BAMRepairer br = new BAMRepairer();
                File f1=new File(srcdir);
                if(f1.isFile()){
                    System.out.println("Processing File: " +f1.getName());                    
                    // The boolean from is_sorted is printed on its own line for each file.
                    System.out.println(br.is_sorted(f1.getAbsolutePath()));
                }
                else {
                    File[] files = f1.listFiles(new BAMFilter());
                    Arrays.sort(files);
                    for(int k=0;k<files.length;k++){
                        if(!files[k].isFile()) continue;                        
                        System.out.println("Processing File: " + files[k].getName());
                    
                        System.out.println(br.is_sorted(files[k].getAbsolutePath()));
                    }
                }
                System.out.println("Done.");
                
            }
            
            else if(task.equals("countbedreads")){ 
                
                if(srcdir==null || destdir==null || input1==null ) {
                    System.out.println("'All following parameters are required: 'srcdir', 'destdir', 'file1'");
                    System.exit(1);
                }
                
                int mode=1;
                // mode defaults to 1 when p1 is absent.
                if(p1!=null) mode=Integer.parseInt(p1);
                
                BAMRepairer br= new BAMRepairer();
                System.out.println("Processing File: " + srcdir);
                br.countReads(srcdir, destdir, input1,mode);
                
                System.out.println("Done.");
            }
            
            else if(task.equals("countrnareads")){ 
                
                if(srcdir==null || p1==null ) {
                    System.out.println("'All following parameters are required: 'srcdir', 'file1', 'p1'");
                    System.exit(1);
                }
                
                int mode=1;
                // p1 is already required, so mode always comes from p1 here.
                if(p1!=null) mode=Integer.parseInt(p1);
                
                BAMRepairer br= new BAMRepairer();
                System.out.println("Processing File: " + srcdir);
                // The index path is the BAM path with ".bai" appended. For example, x.bam gives
                // x.bam.bai.
                br.countRNAReads(srcdir, srcdir+".bai", input1, mode);
                
                System.out.println("Done.");
            }
            
            
            else if(task.equals("sortedbamtofastq")){ 
                
                if(srcdir==null ) {
                    System.out.println("'All following parameters are required: 'srcdir', 'destdir', 'file1'");
                    System.exit(1);
                }
                
                
                BAMRepairer br= new BAMRepairer();
                System.out.println("Processing File: " + srcdir);
                // file1 and destdir are not checked, so either may be null.
                br.sortedBamToFastQ(srcdir, input1, destdir);
                
                System.out.println("Done.");
            }
            
            else if(task.equals("bamtofastq")){ 
                
                if(srcdir==null ) {
                    System.out.println("'All following parameters are required: 'srcdir', 'destdir', '1', '2'");
                    System.exit(1);
                }
                
                
                BAMRepairer br= new BAMRepairer();
                
                boolean se=false;
                boolean trim = false;
                int expected_long_reads=0;
                int trim_cutoff=0;
                
                // Single-end mode is on only when p1 parses to 2. p3's presence turns trimming on,
                // and p2 and p4 default to 0.
                if(p1!=null && Integer.parseInt(p1)==2) se=true;
                if(p2!=null) expected_long_reads=Integer.parseInt(p2);
                if(p3!=null) trim=true;
                if(p4!=null) trim_cutoff=Integer.parseInt(p4);
                
                
                System.out.println("Processing File: " + srcdir);
                br.bamToFastQ(srcdir,read1,read2,adaptorfile, destdir, se,expected_long_reads,trim,trim_cutoff);
                
                System.out.println("Done.");
            }
            
            else if(task.equals("extractbamreads")){ 
                
                if(srcdir==null || p2==null || p3==null ) {
                    System.out.println("'All following parameters are required: 'srcdir', 'destdir', '1', '2', 'p2', 'p3'");
                    System.exit(1);
                }
                
                
                BAMRepairer br= new BAMRepairer();
                
                
                System.out.println("Processing File: " + srcdir);
                // p1 is passed as text and may be null; p2 and p3 are required ints.
                br.extractReadsToFastQ(srcdir,input1, destdir,p1, Integer.parseInt(p2), Integer.parseInt(p3));
                
                System.out.println("Done.");
            }
            
            
            
            else if(task.equals("bamreadnames")){ 
                
                if(srcdir==null ) {
                    System.out.println("'All following parameters are required: 'srcdir'");
                    System.exit(1);
                }
                
                
                BAMRepairer br= new BAMRepairer();
                
                System.out.println("Processing File: " + srcdir);
                br.bamReadNames(srcdir);
                
                System.out.println("Done.");
            }
            
            else if(task.equals("mlehaplotype")) {
                /*"-srcdir,-destdir, mut file, read pairs, o/p and adaptor seq"  */
                if(srcdir==null  || p1==null || p2==null) {
                    System.out.println("'All following parameters are required: 'srcdir', 'destDir', '1', '2', 'p1' , 'p2' , 'U' ");
                    System.exit(1);
                }
                
                MUTProcessor mp= new MUTProcessor(srcdir,true,true);
                // Keys 1, 2 and U and destdir are not checked here, so any of them may be null.
                mp.buildMLE_HaplotypeSequences(Integer.parseInt(p1), Integer.parseInt(p2), read1, read2, adaptorfile,destdir);
                
                System.out.println("Done.");
            }
            
            else if(task.equals("controlhaplotype")) {
                /*"-srcdir,-destdir, mut file, read pairs, o/p and adaptor seq"  */
                if(srcdir==null  || destdir==null || p1==null || p2==null || p3==null || p4==null || p5==null || read1==null || read2==null || adaptorfile==null || input1==null || input2==null) {
                    System.out.println("'All following parameters are required: 'srcdir', 'destDir', '1', '2', 'p1' , 'p2' , 'p3', 'p4', 'p5',  'U' , 'file1' , 'file2'");
                    System.exit(1);
                }
                
                boolean export_vcf=false;  //1:csv, 2:vcf
                // p5 selects the output format: 2 gives VCF and any other number gives CSV. p6
                // defaults to 0.
                if(Integer.parseInt(p5)==2) export_vcf=true;
                
                int ONLY_Z=0;
                if(p6!=null) ONLY_Z=Integer.parseInt(p6);
                
                MUTProcessor mp= new MUTProcessor(srcdir,true,true);
                // p4 comes before p3 in this call, and file3 and file4 may be null.
                mp.buildAllHaplotypeSequences(Integer.parseInt(p1), Integer.parseInt(p2), read1, read2, adaptorfile,destdir,input1,input2,Integer.parseInt(p4),Integer.parseInt(p3),export_vcf,input3,input4,ONLY_Z);
                
                System.out.println("Done.");
            }
            
            else if(task.equals("diploidhap")) {
                /*"-srcdir,-destdir, mut file, read pairs, o/p and adaptor seq"  */
                if(srcdir==null  || destdir==null || p1==null || p2==null || p3==null || read1==null || read2==null || adaptorfile==null || input1==null || input2==null ) {
                    System.out.println("'All following parameters are required: 'srcdir', 'destDir', '1', '2', 'p1' , 'p2', 'p3', 'U', 'file1', 'file2'");
                    System.exit(1);
                }
                
                boolean export_vcf=false;  //1:csv, 2:vcf
                // p2 equal to 2 turns on VCF export; p1 and p3 are passed as ints.
                if(Integer.parseInt(p2)==2) export_vcf=true;
                
                
                BedProcessor bp= new BedProcessor(srcdir);
                bp.buildAllHaplotypeSequences(read1, read2, adaptorfile, destdir, input1, input2, Integer.parseInt(p1), export_vcf, Integer.parseInt(p3));
                
                System.out.println("Done.");
            }
            
            
            else if(task.equals("diploidhap2")) {
                /*"-srcdir,-destdir, mut file, read pairs, o/p and adaptor seq"  */
                if(srcdir==null  || destdir==null || p1==null || p2==null || p3==null || p4==null || read1==null || read2==null || input1==null ) {
                    System.out.println("'All following parameters are required: 'srcdir', 'destDir', '1', '2', 'p1' , 'p2', 'file1'");
                    System.exit(1);
                }
                
                boolean export_vcf=false;  //1:csv, 2:vcf
                if(Integer.parseInt(p2)==2) export_vcf=true;
                
                
                GenotypeFileProcessor gp=new GenotypeFileProcessor();
                // p3 and p4 come last as ints, and U is not used by this task.
                gp.constructAllHaplotypeBlocks(read1, read2, srcdir, destdir, input1,Integer.parseInt(p1), export_vcf, Integer.parseInt(p3),Integer.parseInt(p4));
                
                System.out.println("Done.");
            }
            
            
            else if(task.equals("diploidhap3")) {
                /*"-srcdir,-destdir, mut file, read pairs, o/p and adaptor seq"  */
                if(srcdir==null  || destdir==null || p1==null || p2==null || p3==null || p4==null || read1==null || read2==null  || input1==null ) {
                    System.out.println("'All following parameters are required: 'srcdir', 'destDir', '1', '2', 'p1' , 'p2', 'p3', 'p4', 'file1'");
                    System.exit(1);
                }
                
                boolean export_vcf=false;  //1:csv, 2:vcf
                if(Integer.parseInt(p2)==2) export_vcf=true;
                
                
                GenotypeFileProcessor gp=new GenotypeFileProcessor();
                // The arguments mirror diploidhap2, but they go to the VCF variant of the block
                // builder.
                gp.constructAllHaplotypeBlocksVCF(read1, read2, srcdir, destdir, input1,Integer.parseInt(p1), export_vcf, Integer.parseInt(p3),Integer.parseInt(p4));
                
                System.out.println("Done.");
            }
            
            else if(task.equals("mutanthaplotype2")) {
                /*"-srcdir,-destdir, genotype_file, read pairs, output folder, adaptor seq, mut file index, output format,  homo/het"  */
                if(srcdir==null  || p1==null || p2==null || p3==null || p4==null || p5==null || p6==null || p7==null || read1==null || read2==null || adaptorfile==null  || input1==null) {
                    System.out.println("'All following parameters are required: 'srcdir', 'destDir', '1', '2', 'p1' , 'p2' , 'p3', 'p4', 'p5', 'p6', 'p7', 'U', 'file1'");
                    System.exit(1);
                }
                
                boolean export_yes_no=false;
                // p5 is already required, so this only tests whether it parses to 2.
                if(p5!=null && Integer.parseInt(p5)==2) export_yes_no=true;
                
                
                MUTProcessor mp = new MUTProcessor(srcdir,true,true);
                // The order is p1, p2, keys 1, 2 and U, file1, then p4, p7 and p3 as ints, the
                // flag, and p6.
                mp.buildAllHaplotypeChains2(Integer.parseInt(p1), Integer.parseInt(p2), read1, read2, adaptorfile,input1,Integer.parseInt(p4),Integer.parseInt(p7),Integer.parseInt(p3),export_yes_no,Integer.parseInt(p6));
                
                System.out.println("Done.");
            }
            
            else if(task.equals("mutanthaplotype3")) {
                /*"-srcdir,-destdir, genotype_file, read pairs, output folder, adaptor seq, mut file index, output format,  homo/het"  */
                if(srcdir==null  || p1==null || p2==null || read1==null || read2==null  ) {
                    System.out.println("'All following parameters are required: 'srcdir', '1', '2', 'p1' , 'p2' ");
                    System.exit(1);
                }
                
                
                MUTProcessor mp = new MUTProcessor(srcdir,true,true);
                mp.buildAllHaplotypeChains3(Integer.parseInt(p1), Integer.parseInt(p2), read1, read2);
                
                System.out.println("Done.");
            }
            
            else if(task.equals("buildsampleseq")) {
                /*"-srcdir,-destdir, genotype_file, read pairs, output folder, adaptor seq, mut file index, output format,  homo/het"  */
                if(srcdir==null  || p1==null || p2==null || read1==null || read2==null || input1==null ) {
                    System.out.println("'All following parameters are required: 'srcdir', '1', '2', 'p1' , 'p2' , 'file1' ");
                    System.exit(1);
                }
                System.out.println("processing mutation file  "+srcdir);
                
                MUTProcessor mp = new MUTProcessor(srcdir,true,true);
                // file1 is trimmed before use, so stray spaces around the path are dropped.
                mp.buildSampleSeq(Integer.parseInt(p1),Integer.parseInt(p2),read1,read2,input1.trim());
                
                System.out.println("Done.");
            }
            
            
            else if(task.equals("createpileupindex")){
                if(srcdir==null || p1==null ) {
                    System.out.println("All following parameters are required: 'srcdir', 'p1'");
                    System.exit(1);
                }
                
                
                
                PileupProcessor pp=new PileupProcessor();
                // p1 is parsed as an int and passed with srcdir to createIndex.
                pp.createIndex(srcdir, Integer.parseInt(p1));
                
                
                System.out.println("Done.");
            }
            
            else if(task.equals("creategenotypeindex")){
                if(srcdir==null ) {
                    System.out.println("All following parameters are required: 'srcdir'");
                    System.exit(1);
                }
                
                
                
                
                GenotypeFileProcessor gp=new GenotypeFileProcessor();
                // Only srcdir is passed; createIndex takes no other settings here.
                gp.createIndex(srcdir);
                
                
                System.out.println("Done.");
            }
            
            else if(task.equals("samplealignment")){
                if(srcdir==null ) {
                    System.out.println("All following parameters are required: 'srcdir',  'file1', 'file2,  'p1', 'p2'");
                    System.exit(1);
                }
                
                
                
                GenotypeFileProcessor gfp=new GenotypeFileProcessor();
                
                
                
                System.out.println("Done.");
            }
            
            else if(task.equals("sortgff")){
                if(srcdir==null || destdir==null ||  input1==null) {
                    System.out.println("All following parameters are required: 'srcdir', 'destdir', 'file1'");
                    System.exit(1);
                }               
                
                GFFProcessor gfpr = new GFFProcessor(srcdir);
                gfpr.sort(destdir,input1);
                
                
                System.out.println("Done.");
            }
            
            else if(task.equals("gffbed")){
                if(srcdir==null || destdir==null ||  p1==null) {
                    System.out.println("All following parameters are required: 'srcdir', 'destdir', 'p1'");
                    System.exit(1);
                }               
                
                GFFProcessor gfpr = new GFFProcessor(srcdir);
                // p1 is passed as text, after destdir.
                gfpr.makeBedFile(destdir ,p1);
                
                
                System.out.println("Done.");
            }
            
            else if(task.equals("gffgene")){
                if(srcdir==null || destdir==null ||  p1==null) {
                    System.out.println("All following parameters are required: 'srcdir', 'destdir', 'p1'");
                    System.exit(1);
                }               
                
                GFFProcessor gfpr = new GFFProcessor(srcdir);
                gfpr.makeGeneFile(destdir ,p1);
                
                
                System.out.println("Done.");
            }
            
            
            else if(task.equals("gffpromoter")){
                /* gff_file_to_create_bed, bed_file_to_extend, promotor_bed_file_out, promoter_size*/
                if(srcdir==null || destdir==null ||  input1==null || input2==null || p1==null) {
                    System.out.println("All following parameters are required: 'srcdir', 'destdir', 'file1', 'file2', 'p1'");
                    System.exit(1);
                }   
                
                
                GFFProcessor gfpr = new GFFProcessor(srcdir);
                // file1 and file2 are passed first, then destdir, then p1 as an int.
                gfpr.makeBedPromoter(input1,input2,destdir,Integer.parseInt(p1));
                
                
                System.out.println("Done.");
            }
            
            
            else if(task.equals("gffsequence")){
                /*parent_fastafile, gff3 file, transcript bed out_file*/
                if(srcdir==null || destdir==null ||  input1==null || input2==null ) {
                    System.out.println("All following parameters are required: 'srcdir', 'destdir', 'file1', 'file2'");
                    System.exit(1);
                }   
                // p2 starting with "t" or "1" enables single-end output
                boolean single_end_read=false;
                // Single-end output is on when p2 starts with 't' or 'T', or with '1'. For
                // example, "TRUE", "1" and "10" turn it on; "yes" and "0" do not.
                if(p2!=null && (p2.toLowerCase().startsWith("t") || p2.startsWith("1"))) single_end_read=true;  
                
                GFFProcessor gfpr = new GFFProcessor(srcdir);
                // p1 is passed as text and may be null.
                gfpr.createSequenceFasta(p1,input1,input2,destdir,single_end_read);
                               
                System.out.println("Done.");
            }
            
            
            else if(task.equals("gffsequence2")){
                if(srcdir==null || destdir==null ||  input1==null || input2==null ) {
                    System.out.println("All following parameters are required: 'srcdir', 'destdir', 'file1', 'file2'");
                    System.exit(1);
                }   
                
                GFFProcessor gfpr = new GFFProcessor(srcdir);
                // The arguments interleave files and keys: file1, key 1, file2, key 2, then
                // destdir.
                gfpr.createSequenceFasta2(input1,read1,input2,read2,destdir);
                               
                System.out.println("Done.");
            }    
            
            else if(task.equals("gffsequence3")){
                
                if(srcdir==null || destdir==null ||  input1==null || input2==null ) {
                    System.out.println("All following parameters are required: 'srcdir', 'destdir', 'file1', 'file2'");
                    System.exit(1);
                }   
                
                int tss_prom=0;
                // The TSS promoter length defaults to 0 when p1 is absent.
                if(p1!=null) tss_prom=Integer.parseInt(p1);
                
                GFFProcessor gfpr = new GFFProcessor(srcdir);
                gfpr.createSequenceFasta3(input1,input2,destdir,tss_prom);
                               
                System.out.println("Done.");
            }          
            
            
            
            else if(task.equals("bedsort")){
                if(srcdir==null || destdir==null ||  input1==null) {
                    System.out.println("All following parameters are required: 'srcdir', 'destdir', 'file1', 'file2', 'p1'");
                    System.exit(1);
                }   
                
                
                BedProcessor bp = new BedProcessor(srcdir);
                // fullsort writes to destdir using file1; p1 and file2 are named in the usage text
                // but not read.
                bp.fullsort(destdir,input1);
                               
                System.out.println("Done.");
            }            
            
            
            else if(task.equals("bedsort")){
                if(srcdir==null || destdir==null ||  input1==null) {
                    System.out.println("All following parameters are required: 'srcdir', 'destdir', 'file1', 'file2', 'p1'");
                    System.exit(1);
                }                  
                BedProcessor bp = new BedProcessor(srcdir);
                bp.fullsort(destdir,input1);
                               
                System.out.println("Done.");
            }   
                    
            
            else if(task.equals("bedsequence")){
                if(srcdir==null || destdir==null ||  input1==null || input2==null ) {
                    System.out.println("All following parameters are required: 'srcdir', 'destdir', 'file1', 'file2'");
                    System.exit(1);
                }   
                
                BedProcessor bed = new BedProcessor(srcdir);
                bed.createSequenceFasta(input1,input2,destdir);
                               
                System.out.println("Done.");
            }
            
            else if(task.equals("bedmlesequence")){
                //parent fasta, snpfile, outfolder, reference_only cutoff,second_alt_cutoff, second_alt_freq_cutoff, create index 	/Y/genome.fa /VGC00GJA.snp out_seq 10 2 10 2 1
                if(srcdir==null || destdir==null ||  input1==null || input2==null || p1==null || p2==null  || p3==null ) {
                    System.out.println("All following parameters are required: 'srcdir', 'destdir', 'file1', 'file2', 'p1'");
                    System.exit(1);
                }   
                
                BedProcessor bed = new BedProcessor(srcdir);
                // p1, p2 and p3 are ints, and the last argument is fixed at 0.
                bed.createMLEBeds(input1, input2,destdir,Integer.parseInt(p1),Integer.parseInt(p2),Integer.parseInt(p3),0);
                               
                System.out.println("Done.");
            }
            
            
            else if(task.equals("fastqcount")){
                
                if(srcdir==null || destdir==null || p1==null ) {
                    System.out.println("All following parameters are required: 'srcdir', 'destdir', 'p1'");
                    System.exit(1);
                }     
                             
                FastQProcessor    fqp = new FastQProcessor();
                // p1 is parsed as an int and passed after srcdir and destdir.
                fqp.sortAndCount(srcdir,destdir,Integer.parseInt(p1));
                               
                System.out.println("Done.");
            }            
            else if(task.equals("fastqstat")){ //Count reads
                
                if(srcdir==null) {
                    System.out.println("All following parameters are required: 'srcdir'");
                    System.exit(1);
                }                  
                FastQProcessor    fqp = new FastQProcessor();
                fqp.countReads(srcdir);
                    
               
                System.out.println("Done.");
            }
            
            
            else if(task.equals("fastqindex")){
                
                if(srcdir==null ) {
                    System.out.println("All following parameters are required: 'srcdir'");
                    System.exit(1);
                }     
                  
                FastQProcessor    fqp = new FastQProcessor();
                fqp.createIndex(srcdir);
               
                System.out.println("Done.");
            }
            
            else if(task.equals("fastqsort")){
                
                if(srcdir==null || input1==null || destdir==null || p1==null  ) {
                    System.out.println("All following parameters are required: 'srcdir', 'destdir', 'file1', 'p1'");
                    System.exit(1);
                }     
                             
                FastQProcessor    fqp = new FastQProcessor();
                fqp.sortFastQ(srcdir,input1,destdir,Integer.parseInt(p1));
                               
               
                System.out.println("Done.");
            }
            
     
            else if(task.equals("mergefastqpair")){
                if(srcdir==null  || destdir==null || read1==null || read2==null || adaptorfile==null || p1==null ) {
                    System.out.println("All following parameters are required: 'srcdir', 'destdir', '1', '2', 'U', 'p1'");
                    System.exit(1);
                }                  
                FastQProcessor    fqp = new FastQProcessor();
                // The order is srcdir, keys 1 and 2, U, destdir, then p1 as an int.
                fqp.pairedReadMerger(srcdir, read1, read2, adaptorfile, destdir,Integer.parseInt(p1));
                    
               
                System.out.println("Done.");
            }
            
            
            
            else if(task.equals("fastqrepair")) {
                /*extract reads that do not have exact replicate in the input file. In case of replicates, only first occurrence is exprted*/
                if(srcdir==null || destdir==null || p1==null ) {
                    System.out.println("All following parameters are required: 'srcdir', 'destdir', 'p1'");
                    System.exit(1);
                }                
                FastQProcessor    fqp = new FastQProcessor();
                //exports for example reads with count of 2 only as 1 read                
                fqp.extractUniqueReads(srcdir, destdir, Integer.parseInt(p1));
                               
                
                System.out.println("Done.");
            }
            else if(task.equals("fastqrepair2")) {
                /*extract reads that do not have exact replicate in the input file. In case of replicates, only first occurrence is exprted*/
                if(read1==null || read2==null || destdir==null || srcdir==null  || p1==null){
                    System.out.println("All following parameters are required: '1', '2', 'destdir', 'srcdir', 'p1' ");
                    System.exit(1);
                }                           
                System.out.println("Processing Files: " + read1 +" AND "+ read2);
                FastQProcessor    fqp = new FastQProcessor();
                //exports for example reads with count of 2 only as 1 read                
                fqp.extractUniqueReads(new File(srcdir,read1).getAbsolutePath(),new File(srcdir,read2).getAbsolutePath(),new File(destdir,read1).getAbsolutePath(),new File(destdir,read2).getAbsolutePath(), Integer.parseInt(p1));                               
                
                System.out.println("Done.");
            }
            
            
            
            else if(task.equals("fastqprocess")) {
                
                if(srcdir==null || destdir==null ) {
                    System.out.println("All following parameters are required: 'srcdir', 'destdir' ");
                    System.exit(1);
                }                
                
                System.out.println("Processing Files: " + srcdir);
                
                FastQProcessor    fqp = new FastQProcessor();
                fqp.processFastQ(srcdir,destdir);
                               
                System.out.println("Done.");
            }
            
            
            else if(task.equals("fastqconcat")) {
                
                if(srcdir==null || destdir==null ) {
                    System.out.println("All following parameters are required: 'srcdir', 'destdir' ");
                    System.exit(1);
                }                
                
                System.out.println("Processing Files: " + srcdir);
                
                FastQProcessor    fqp = new FastQProcessor();
                fqp.fastqFileConcat(srcdir,destdir);
                               
                System.out.println("Done.");
            }
            
            
            else if(task.equals("fastqprocess2")) {
                
                if(srcdir==null || destdir==null || p1==null ) {
                    System.out.println("All following parameters are required: 'srcdir', 'destdir', 'p1' ");
                    System.exit(1);
                }                
                
                System.out.println("Processing Files: " + srcdir);
                
                FastQProcessor    fqp = new FastQProcessor();
                fqp.buildTrie2(srcdir,destdir,Integer.parseInt(p1));                                               
                System.out.println("Done.");
            }
            
            
            
            else if(task.equals("buildalltrees")) {
                
                if(srcdir==null || destdir==null ) {
                    System.out.println("All following parameters are required: 'srcdir', 'destdir'");
                    System.exit(1);
                }                
                
                System.out.println("Processing Files: " + srcdir);
                
                FastQProcessor    fqp = new FastQProcessor();
                // buildTrie runs 64 times, with the byte argument going from 0 to 63; the third
                // argument is fixed at 0.
                for(byte b=0;b<64;b++) fqp.buildTrie(srcdir,destdir,0,b);           
                                               
                System.out.println("Done.");
            }
            
            
            
            else if(task.equals("searchtree")) { //"1-srctree, 2-tree to be searched, 3-destdir,4-type(mode), 5- fasta/qseq file minimum cutoff"
                
                if(srcdir==null || destdir==null || input1==null || p1==null || p2==null  ) {
                    System.out.println("All following parameters are required: 'srcdir', 'destdir', 'p1', 'p2' ");
                    System.exit(1);
                }                
                
                System.out.println("Processing Files: " + srcdir);
                
                FastQProcessor    fqp = new FastQProcessor();
                // p1 and p2 are passed as ints after srcdir, file1 and destdir.
                fqp.searchTrie(srcdir, input1, destdir, Integer.parseInt(p1), Integer.parseInt(p2) );                               
                
                System.out.println("Done.");
            }
            
            
            
            else if(task.equals("fastqprocess3")) {
                
                if(srcdir==null || destdir==null || p1==null  ) {
                    System.out.println("All following parameters are required: 'srcdir', 'destdir', p1 ");
                    System.exit(1);
                }                
                
                // p1 is split on commas into ints. For example, "50,75,100" gives {50, 75, 100},
                // and a non-numeric entry throws NumberFormatException.
                String temp[]=p1.split(",");  //sequence length divided by comman
                int    seq_lengths[]=new int[temp.length];
                for(int i=0;i<temp.length;i++){
                    seq_lengths[i]=Integer.parseInt(temp[i]);
                }
                
                
                System.out.println("Processing Files in directory: " + srcdir);
                
                FastQProcessor    fqp = new FastQProcessor();
                                               
                System.out.println("Done.");
            }
            
            
            
            else if(task.equals("fastqinfo")) {
                
                if(srcdir==null  ) {
                    System.out.println("All following parameters are required: 'srcdir'");
                    System.exit(1);
                }                
                
                System.out.println("Processing Files: " + srcdir);
                
                FastQProcessor    fqp = new FastQProcessor();
                fqp.info(srcdir);
                               
                System.out.println("Done.");
            }
            
            
            else if(task.equals("fastqprepare")) {
                
                if(srcdir==null  ) {
                    System.out.println("All following parameters are required: 'srcdir'");
                    System.exit(1);
                }                
                
                System.out.println("Processing Files: " + srcdir);
                
                FastQProcessor    fqp = new FastQProcessor();
                fqp.prepare(srcdir);
                               
                System.out.println("Done.");
            }
            
             else if(task.equals("fastqsplit")) {
                
                if(srcdir==null || destdir==null ) {
                    System.out.println("All following parameters are required: 'srcdir', 'destdir' ");
                    System.exit(1);
                }                
                
                System.out.println("Processing Files: " + srcdir);
                
                FastQProcessor    fqp = new FastQProcessor();
                fqp.split(srcdir, destdir);                                               
                System.out.println("Done.");
            }
            
            
            
            else if(task.equals("findLORS")) {
                /*"-srcdir,-destdir, -val1(kmerlength), val2(min pair distanc)"*/                
                if(srcdir==null || destdir==null || p1==null || p2==null || p3==null ) {
                    System.out.println("All following parameters are required: 'srcdir', 'destdir', 'p1', 'p2', 'p3' ");
                    System.exit(1);
                }                
                
                System.out.println("Processing Files: " + srcdir);
                
                FastQProcessor    fqp = new FastQProcessor();
                // p1 and p2 are parsed as ints and p3 as a double.
                fqp.findLORS(srcdir,destdir,Integer.parseInt(p1),Integer.parseInt(p2),Double.parseDouble(p3));                                               
                System.out.println("Done.");
            }
                        
            else if(task.equals("kmercount")) {
                if(srcdir==null || destdir==null || p1==null || p2==null) {
                    System.out.println("All following parameters are required: 'srcdir', 'destdir', 'p1', 'p2' ");
                    System.exit(1);
                }                
                
                System.out.println("Processing Files: " + srcdir);
                
                FastQProcessor    fqp = new FastQProcessor();
                // p1 and p2 are parsed as ints and passed after the two paths.
                fqp.countKmer(srcdir,destdir,Integer.parseInt(p1),Integer.parseInt(p2));                                               
                System.out.println("Done.");
            }
            
                       
            else if(task.equals("10xtrim")){
                if(read1==null || read2==null || destdir==null|| p1==null  ) {
                    System.out.println("All following parameters are required: '1', '2', destdir', 'p1' ");
                    System.exit(1);
                }


                System.out.println("Processing Files: " + read1 + " and "+read2);

                FastQProcessor    fqp = new FastQProcessor();
                // Keys 1 and 2 are passed as given; p1 is parsed as an int.
                fqp.trim(read1, read2, destdir, Integer.parseInt(p1));


                System.out.println("Done.");
            }
            else if(task.equals("epigbsdemultiplex")){
                if(read1==null || read2==null || destdir==null  ) {
                    System.out.println("All following parameters are required: '1', '2', destdir' ");
                    System.exit(1);
                }


                System.out.println("Processing Files: " + read1 + " and "+read2);

                FastQProcessor    fqp = new FastQProcessor();
                fqp.epiGBSDemultiplex(read1, read2, destdir);


                System.out.println("Done.");
            }
            else if(task.equals("mergesort")){
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

                // The benchmark fills 100,000,000 ints, about 400 MB, with random values from 0 up
                // to 99,999,999, so the JVM heap must be large enough for that array.
                int nums[] = new int[100000000];
                Random rand = new Random(); 
                for(int i=0; i < nums.length; i++)
                    nums[i] = rand.nextInt(100000000); 
                System.out.println(formatter.format(new Date()));
                ParallelMergeSort sorter = new ParallelMergeSort(nums, 0, nums.length-1);
                // The pool's parallelism is set to 5, and invoke blocks until the sort task
                // finishes and returns its result array.
                ForkJoinPool pool = new ForkJoinPool(5);
                int[] result = pool.invoke(sorter);
                System.out.println(formatter.format(new Date()));
                // The check compares neighbours up to nums.length, so the result must be at least
                // as long as the input. It stops at the first pair out of order.
                for(int i=0; i < nums.length - 1; i++) {
                    if(result[i] > result[i+1]) {
                        System.out.println("Oops, array is not sorted.");
                        break;
                    }
                }
                System.out.println("Done.");
            }
            else {
                // An unknown task prints the message and main returns normally, so the exit status
                // is 0.
                System.out.println("Error:Task '"+task+"' Unrecognized.");
            }
        }
        
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnTest;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton10;
    private javax.swing.JButton jButton11;
    private javax.swing.JButton jButton12;
    private javax.swing.JButton jButton13;
    private javax.swing.JButton jButton14;
    private javax.swing.JButton jButton15;
    private javax.swing.JButton jButton16;
    private javax.swing.JButton jButton17;
    private javax.swing.JButton jButton18;
    private javax.swing.JButton jButton19;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton20;
    private javax.swing.JButton jButton21;
    private javax.swing.JButton jButton22;
    private javax.swing.JButton jButton23;
    private javax.swing.JButton jButton24;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton4;
    private javax.swing.JButton jButton5;
    private javax.swing.JButton jButton6;
    private javax.swing.JButton jButton7;
    private javax.swing.JButton jButton8;
    private javax.swing.JButton jButton9;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    /**
     * jtree is set up only with its root node in initComponents.
     */
    private javax.swing.JTree jtree;
    /**
     * seqTxt holds sequence text pasted by the user and is read only by the jButton23 handler.
     */
    private javax.swing.JTextArea seqTxt;
    /**
     * txtInput1 is the shared file-path input read by the jButton8, jButton11, jButton21 and
     * jButton24 handlers; each reads it at click time with getText.
     */
    private javax.swing.JTextField txtInput1;
    // End of variables declaration//GEN-END:variables
}
