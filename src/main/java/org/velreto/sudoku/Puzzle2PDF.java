package org.velreto.sudoku;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.Image;
import com.lowagie.text.Jpeg;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.FileOutputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * This class converts a puzzle image into a PDF file.
 */

public class Puzzle2PDF
{
	// Create a document object
	
    private Document document = new Document(PageSize.A4, 50, 50, 50, 50);

	/**
	 * All work happens in the constructor. The document is written and closed before it returns,
	 * and any failure is printed rather than thrown.
	 */
	public Puzzle2PDF(String puzzlePath, String pdfPath, String header, String description, String notes)
	{
		// A null pdfPath writes pdfout.pdf in the working directory.
		try
		{
			// Set the writer

			if(pdfPath == null)
				PdfWriter.getInstance(document, new FileOutputStream("pdfout.pdf"));
			else
				PdfWriter.getInstance(document, new FileOutputStream(pdfPath));

			// Set up required header	
			
	        document.addAuthor("Sunday Sudoku Solver");
	        document.addSubject("PDF puzzle export");
	
	        Font chapterFont = new Font(Font.HELVETICA, 24, Font.NORMAL, new Color(255, 0 , 0));
	        Font sectionFont = new Font(Font.HELVETICA, 16, Font.BOLD, new Color(0, 0 , 0));

	        Paragraph title = new Paragraph(header, chapterFont);
	        title.setAlignment(Element.ALIGN_CENTER);

	        // Set header. False means no page number is added to it.

	        HeaderFooter hdr = new HeaderFooter(new Phrase("Sunday Sudoku Solver"), false);
      						
			// Let the writing begin!

	        document.open();
	        document.setHeader(hdr);

			document.add(title);

			// A null or empty description skips both the heading and the text. Notes follow the
			// same rule.
			if((description != null) && (!description.equals("")))
			{
				document.add(new Paragraph("Description:", sectionFont));
				document.add(new Paragraph(16.0F, new Chunk(description)));
			}

			if((notes != null) && (!notes.equals("")))
			{
				document.add(new Paragraph("Notes:", sectionFont));
				document.add(new Paragraph(16.0F, new Chunk(notes)));								
			}

			// An empty 18-point paragraph leaves space above the image.
			document.add(new Paragraph(18.0F, new Chunk("")));

	        // Load the jpg file from the local disk

	        Image img = null;

	        // Windows absolute paths lack a leading slash, so one is added before building the
	        // file URL.
	        if(System.getProperty("os.name").startsWith("Windows"))
	        	img = new Jpeg(getImageURL("/" + puzzlePath));
	        else
	        	img = new Jpeg(getImageURL(puzzlePath));

	        // UNDERLYING places the image under text, and MIDDLE centres it.
	        img.setAlignment(Image.UNDERLYING | Image.MIDDLE);
	
	        // Add it to the Document Object

			document.add(img);
	        document.close();
		}
		catch(Exception ex) {ex.printStackTrace();}
		// A document still open after a failure is closed, and its file with it.
		finally
		{
			if(document.isOpen())
				document.close();
		}
	}

	/**
	 * Returns null if the path does not form a valid URL.
	 */
	private URL getImageURL(String path)
	{
		try
		{
			URL url = new URL("file://localhost" + path);

			return(url);
		}
		catch(MalformedURLException mue) {mue.printStackTrace(); return(null);}
	}
}
