/*
 * Builds a made-up nucleotide sequence of at least 3000 bases and six features. Then, on Swing's
 * event thread, it shows a SequenceViewPanel and a LineNumberPanel side by side in one window and
 * loads both with the same sequence and feature list. Each panel gets its own SelectedSeqInfo of
 * type 0, and content is loaded only after the frame is visible.
 */
import com.braderen.editorpanel.data.ImageData;
import com.braderen.editorpanel.gui.LineNumberPanel;
import com.braderen.editorpanel.gui.SequenceViewPanel;
import com.braderen.product.data.SelectedSeqInfo;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/** Both panels side by side, showing one made-up nucleotide sequence with its features. */
public class EditorPanelExample {

	public static void main(String[] args) {
		StringBuilder seq = new StringBuilder();
		// Whole copies are appended, so the result can run past 3000 bases; nothing trims it.
		while (seq.length() < 3000) {
			seq.append("ATGGCTAGCAAGGAGGAACTTTTCACTGGAGTTGTCCCAATTCTTGTTGAATTAGATGGTGATGTTAATGGGCACAAATTTTCTGTC");
		}
		List<ImageData> features = new ArrayList<ImageData>();
		features.add(new ImageData(10, 20, true, ImageData.PRIMER, "Forward primer 10-29"));
		// An antisense feature counts back from its start: in FeaturePainter.checkBase, start 150
		// with length 20 covers bases 131 to 150.
		features.add(new ImageData(150, 20, false, ImageData.PRIMER, "Reverse primer 131-150"));
		features.add(new ImageData(40, 25, true, ImageData.BEACON, "Molecular beacon 40-64"));
		features.add(new ImageData(80, 22, true, ImageData.TAQMAN, "TaqMan probe 80-101"));
		features.add(new ImageData(70, 1, true, ImageData.SNP, "SNP at 70: A/G"));
		features.add(new ImageData(106, 15, true, ImageData.PROTEIN, "Protein span 106-120"));

		SwingUtilities.invokeLater(() -> {
			SequenceViewPanel sequenceView = new SequenceViewPanel(new SelectedSeqInfo(0));
			LineNumberPanel lineNumbers = new LineNumberPanel(new SelectedSeqInfo(0));
			JFrame frame = new JFrame("Editor panel example");
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setLayout(new GridLayout(1, 2));
			frame.add(sequenceView);
			frame.add(lineNumbers);
			frame.setSize(1400, 500);
			frame.setVisible(true);
			sequenceView.loadContent(seq.toString(), features);
			lineNumbers.setContent(seq.toString(), features);
		});
	}
}
